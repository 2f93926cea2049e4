/*
 * Reads the bundled city list once, on first use, and serves it either as City rows or as a lookup
 * from area code to city name.
 */
package app.location.util

import com.app.core.AppContextHolder
import com.data.model.City
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** The shipped city list (assets/cities.json) and names looked up by area code. */
object CityNameMapper {
    private class Entry(val province: String, val city: String, val district: String, val adcode: String)

    /**
     * lazy reads the asset on first access and keeps the result. AppContextHolder must be
     * initialised by then.
     */
    private val entries: List<Entry> by lazy {
        AppContextHolder.getContext().assets.open("cities.json").reader().use {
            Gson().fromJson<List<Entry>>(it, object : TypeToken<List<Entry>>() {}.type)
        }
    }

    /**
     * An adcode that is not an integer makes toInt throw NumberFormatException.
     */
    fun all(): List<City> = entries.map { City(it.province, it.city, it.district, it.adcode.toInt()) }

    /** The city of the area code; the code itself when it is not in the list. */
    fun toCityName(code: String): String = entries.firstOrNull { it.adcode == code }?.city ?: code
}
