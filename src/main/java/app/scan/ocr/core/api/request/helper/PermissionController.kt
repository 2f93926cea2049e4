/*
 * Routes a recognition request through CameraScanLauncher, storing the answer under
 * "ocr_permission" and keeping the screen open on refusal. onGranted is called only with true.
 */
package app.scan.ocr.core.api.request.helper

import androidx.fragment.app.FragmentActivity
import app.camera.util.CameraScanLauncher

/** Runs the recognition once the permissions of the content type are granted. */
object PermissionController {
    interface CallBack {
        fun onGranted(granted: Boolean?)
    }

    fun request(activity: FragmentActivity, callBack: CallBack, contentType: Int) {
        CameraScanLauncher.launch(activity, "ocr_permission", false, contentType) { callBack.onGranted(true) }
    }
}
