/*
 * Builds the permission explanation dialog. Any type other than 1 or 2 is worded as location.
 */
package lib.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.weather.dialog.ConfirmDialog

/**
 * Tells why a permission is needed (type 1 storage, 2 camera, 3 location). Confirm runs the
 * listener; with none it opens the app's settings page.
 */
class PermissionTipDialog(context: Context, type: Int) : ConfirmDialog(
    context, "权限说明", "该功能需要${if (type == 1) "存储" else if (type == 2) "相机" else "定位"}权限，请允许后继续使用", true, "去允许"
) {
    interface OnConfirmListener {
        fun onConfirm()
    }

    init {
        // The default action opens this app's system settings page. FLAG_ACTIVITY_NEW_TASK lets
        // the start work when context is not an activity.
        setConfirmListener {
            context.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    /**
     * Hands ConfirmDialog a block that calls the listener's onConfirm.
     */
    fun setListener(listener: OnConfirmListener) = setConfirmListener { listener.onConfirm() }
}
