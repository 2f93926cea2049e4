/*
 * Gates that screens pass through before they act: an ad container that is always emptied, an
 * action run at once, an action run only after a runtime permission request, and a plain file
 * copy. The permission path picks the permission from the content type and the platform level. It
 * records the request time and the answer in PrefsUtils, and reports a refusal through ToastUtils.
 */
package app.camera.util

import android.Manifest
import android.app.Activity
import android.os.Build
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.location.util.PrefsUtils
import app.location.util.ToastUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import java.io.File

/**
 * The gates the screens pass through: an ad slot, an interstitial before an action, runtime
 * permissions before an action, and a file copy.
 */
object CameraScanLauncher {
    /** Ad slot. No ad service here, so the container stays empty. */
    fun launch(activity: Activity, adContainer: ViewGroup?, type: Int) {
        adContainer?.removeAllViews()
    }

    /** Runs the action after an interstitial; with no ad service it runs at once. */
    fun launch(activity: Activity, callback: () -> Unit) {
        callback()
    }

    /**
     * Runs the action once the runtime permissions of the content type are granted: 1 storage,
     * 2 camera. A refusal toasts and, with finish, closes the screen. The answer is kept under tag.
     */
    fun launch(activity: FragmentActivity, tag: String, finish: Boolean, contentType: Int, callback: () -> Unit) {
        // Any content type other than 2 is treated as storage. On API 33 and later, storage means
        // READ_MEDIA_IMAGES.
        val permissions = if (contentType == 2) {
            arrayOf(Manifest.permission.CAMERA)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        PrefsUtils.putLong("permission", System.currentTimeMillis())
        // RxPermissions emits a single boolean, which is true only when every requested permission
        // is granted.
        RxPermissions(activity).request(*permissions).subscribe { granted ->
            PrefsUtils.put(tag, granted)
            if (granted) {
                callback()
            } else {
                ToastUtils.showToast(if (contentType == 2) "需要相机权限" else "需要存储权限")
                if (finish) activity.finish()
            }
        }
    }

    fun copyFile(sourcePath: String, targetPath: String) {
        // copyTo creates the target's missing parent folders and throws when the source does not
        // exist.
        File(sourcePath).copyTo(File(targetPath), overwrite = true)
    }
}
