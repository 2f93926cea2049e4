/*
 * Locates the app's image folders and turns picked URIs into file paths. Content URIs are copied
 * into the image cache so that later code can read them as plain files.
 */
package app.location.util

import android.content.Context
import android.net.Uri
import android.os.Environment
import com.app.core.AppContextHolder
import java.io.File

/** Where the app keeps its pictures and temporary images. */
object TempImageFiles {
    /** The app's picture folder. */
    fun getDir(): File {
        val context = AppContextHolder.getContext()
        // getExternalFilesDir gives null when shared storage is unavailable, and in that case the
        // internal files folder is used.
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
    }

    /** A new file of that name in the app's image cache. */
    fun create(context: Context, name: String): File {
        val dir = File(context.cacheDir, "images").apply { mkdirs() }
        // Only the folder is made; the file itself exists only once something is written to it.
        return File(dir, name)
    }

    /** The file path of a file or content URI; for content, the copy made in the cache. */
    fun getPathFromUri(context: Context, uri: Uri?): String {
        if (uri == null) return ""
        // A URI with no scheme is read as a plain path.
        if (uri.scheme == null || uri.scheme == "file") return uri.path ?: ""
        // The copy is named after the current time in milliseconds, with a .png suffix whatever
        // the source format is.
        val copy = create(context, "${System.currentTimeMillis()}.png")
        context.contentResolver.openInputStream(uri)?.use { input -> copy.outputStream().use { input.copyTo(it) } }
        return copy.absolutePath
    }

    fun readBytes(path: String): ByteArray = File(path).readBytes()
}
