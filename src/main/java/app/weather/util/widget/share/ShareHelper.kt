/*
 * Turns files into content URIs with FileProvider and opens the system chooser with an image send
 * intent, for one file or several.
 */
package app.weather.util.widget.share

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/** Shares images through the app's FileProvider. */
object ShareHelper {
    private fun uri(activity: Activity, file: File): Uri =
        FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)

    fun shareFile(activity: Activity, file: File) {
        val intent = Intent(Intent.ACTION_SEND)
            .setType("image/*")
            .putExtra(Intent.EXTRA_STREAM, uri(activity, file))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, "分享"))
    }

    fun shareFiles(activity: Activity, files: List<File>) {
        // putParcelableArrayListExtra takes an ArrayList, which is why the mapped list is copied
        // into one.
        val uris = ArrayList(files.map { uri(activity, it) })
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
            .setType("image/*")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, "分享"))
    }
}
