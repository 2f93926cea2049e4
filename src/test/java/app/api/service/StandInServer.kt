package app.api.service

import android.os.Looper
import androidx.lifecycle.LiveData
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import standin.ApiStandIn
import java.io.File

/** Test helper: the API stand-in on a free port, with the app's base URL pointed at it. */
object StandInServer {
    val server: ApiStandIn by lazy {
        ApiStandIn(File("stubs/data")).also { System.setProperty("api.base.url", "http://127.0.0.1:${it.start()}/") }
    }

    fun start() = server

    /** Runs the main looper until the live data holds a value. */
    fun <T> await(data: LiveData<T>): T {
        // Tries up to 300 rounds of 20 ms, about six seconds. A live data holding null counts as
        // empty.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            data.value?.let { return it }
            Thread.sleep(20)
        }
        fail("no value arrived")
        // Never reached because fail throws. The throw only gives the function its return type.
        throw IllegalStateException()
    }
}

/** Test helper: records the city events posted while it is registered. */
class CityEvents : AutoCloseable {
    val events = ArrayList<com.data.model.CityEvent>()

    init {
        // Registers on construction. Use the recorder inside use { } so close unregisters it.
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
    }

    @org.greenrobot.eventbus.Subscribe
    fun on(event: com.data.model.CityEvent) {
        events.add(event)
    }

    /**
     * Pairs each event's login with its code, in posting order.
     */
    fun logins() = events.map { it.login to it.code }

    override fun close() = org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
}

/** Test helper: the device's image store, listing the paths given to [install]; it keeps the rows
 *  inserted and, like a store that refuses them, answers with no row URI. */
class FakeMediaStore : android.content.ContentProvider() {
    override fun onCreate() = true
    /**
     * Ignores the query terms and returns every installed path in one _data column.
     */
    override fun query(uri: android.net.Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
        android.database.MatrixCursor(arrayOf("_data")).apply { paths.forEach { addRow(arrayOf(it)) } }
    override fun getType(uri: android.net.Uri): String? = null
    override fun insert(uri: android.net.Uri, values: android.content.ContentValues?): android.net.Uri? {
        // Records the values and returns null, so callers get no row URI.
        inserted.add(values!!)
        return null
    }
    override fun delete(uri: android.net.Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: android.net.Uri, values: android.content.ContentValues?, selection: String?, args: Array<out String>?) = 0

    companion object {
        /**
         * This companion state outlives a single test, and install resets it.
         */
        var paths: List<String> = emptyList()
        val inserted = ArrayList<android.content.ContentValues>()

        fun install(vararg images: String) {
            paths = images.toList()
            inserted.clear()
            // Registers a new provider instance under the authority media.
            org.robolectric.Robolectric.buildContentProvider(FakeMediaStore::class.java).create("media")
        }
    }
}
