/*
 * Serves ApiStandIn from stubs/data on the port it returns, and passes the base URL and a location
 * to the app through system properties. It then builds MainActivity under native graphics, so
 * drawing produces real pixels for the screenshot.
 */
package com.tj.weather.cool

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jalvalia.tabs.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.ApiStandIn
import java.io.File

/**
 * The README's start command: starts the API stand-in, launches MainActivity as the launcher
 * would, prints the texts on screen and saves a screenshot to target/start.png. Not part of the
 * test suite.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val port = ApiStandIn(File("stubs/data")).start()
        // The properties are set before MainActivity is built, so anything that reads them during
        // setup already sees them.
        System.setProperty("api.base.url", "http://127.0.0.1:$port/")
        // A location given on the command line wins; otherwise a fixed district in Beijing is
        // used.
        System.setProperty("amap.location", System.getProperty("amap.location") ?: "北京市,北京市,朝阳区,110105")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        println("== visible texts ==")
        texts(root).forEach { println(it) }
        // Any Throwable from drawing or writing, such as a missing target directory, is printed,
        // and the run still ends normally.
        try {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: target/start.png")
        } catch (e: Throwable) {
            println("no screenshot here: $e")
        }
    }

    /**
     * A depth-first walk that drops a whole subtree once its root is not VISIBLE, and that skips
     * blank texts.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
