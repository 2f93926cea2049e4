/*
 * All values live in the private "weather_prefs" file. put picks the typed setter from the value's
 * runtime type, and each getter falls back to a default.
 */
package app.location.util

import android.content.Context
import android.content.SharedPreferences
import com.app.core.AppContextHolder

/**
 * The app's one key-value store; every screen reads and writes its shared keys here.
 */
object PrefsUtils {
    /**
     * The store is looked up on every access; Android caches SharedPreferences per name, so each
     * call gets the same instance.
     */
    private val prefs: SharedPreferences
        get() = AppContextHolder.getContext().getSharedPreferences("weather_prefs", Context.MODE_PRIVATE)

    fun put(key: String, value: Any?) {
        val editor = prefs.edit()
        when (value) {
            // Null removes the key, so a later get returns the default.
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        // apply updates the in-memory values at once and writes them to disk in the background.
        editor.apply()
    }

    fun putLong(key: String, value: Long) = put(key, value)

    fun putString(key: String, value: String) = put(key, value)

    fun putInt(key: String, value: Int) = put(key, value)

    /**
     * Reading a key that was stored with another type throws ClassCastException, as
     * SharedPreferences does.
     */
    fun getBoolean(key: String, default: Boolean = false): Boolean = prefs.getBoolean(key, default)

    fun getInt(key: String, default: Int = 0): Int = prefs.getInt(key, default)

    fun getLong(key: String, default: Long = 0L): Long = prefs.getLong(key, default)

    fun getString(key: String, default: String = ""): String = prefs.getString(key, default) ?: default
}
