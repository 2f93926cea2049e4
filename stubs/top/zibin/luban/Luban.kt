// Replacement for Luban (not served): compresses an image into the app's cache, off the main
// thread, and reports the result on the main thread.
package top.zibin.luban

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import java.io.File

interface OnCompressListener {
    fun onStart()
    fun onSuccess(file: File)
    fun onError(e: Throwable)
}

class Luban private constructor(private val context: Context) {
    private var path: String? = null
    private var ignoreKb = 100
    private var listener: OnCompressListener? = null

    fun load(path: String) = apply { this.path = path }

    /** Files up to this many KB are handed back as they are. */
    fun ignoreBy(kb: Int) = apply { ignoreKb = kb }

    fun setCompressListener(listener: OnCompressListener) = apply { this.listener = listener }

    fun launch() {
        val main = Handler(Looper.getMainLooper())
        main.post { listener?.onStart() }
        Thread {
            try {
                val file = compress()
                main.post { listener?.onSuccess(file) }
            } catch (e: Throwable) {
                main.post { listener?.onError(e) }
            }
        }.start()
    }

    /** Halves the picture until its long side is at most 1280, then writes it as JPEG. */
    fun compress(): File {
        val source = File(path ?: throw IllegalStateException("no image to compress"))
        if (!source.exists()) throw java.io.FileNotFoundException(source.path)
        if (source.length() <= ignoreKb * 1024L) return source
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(source.path, bounds)
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > 1280) sample *= 2
        // EXIF orientation is not applied here, while Luban rotates JPEG sources upright before
        // writing.
        val bitmap = BitmapFactory.decodeFile(source.path, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: throw IllegalArgumentException("not an image: ${source.path}")
        val target = File(context.cacheDir, "luban_${System.currentTimeMillis()}.jpg")
        target.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 60, it) }
        return target
    }

    companion object {
        fun with(context: Context) = Luban(context)
    }
}
