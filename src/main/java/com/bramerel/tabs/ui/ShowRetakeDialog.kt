/*
 * Asks the user to confirm a retake through the preview activity's confirm dialog and, on
 * confirmation, opens the camera screen for a replacement shot. The dialog is created once and
 * kept on the activity. Its confirm listener is replaced on every invocation. The camera result
 * returns to the activity under request code 600.
 */
package com.bramerel.tabs.ui
import com.jalvalia.tabs.ui.PhotoPreviewActivity2
import com.jalvalia.tabs.camera.ComicCameraActivity

import android.content.Intent
import androidx.viewpager2.widget.ViewPager2
import app.weather.dialog.ConfirmDialog
import com.tj.weather.cool.R

class ShowRetakeDialog(private val activity: PhotoPreviewActivity2) : Function0<Unit> {
    override fun invoke() {
        if (activity.exitDialog == null) {
            activity.exitDialog = ConfirmDialog(activity,"重拍替换","重拍替换将删除当前图片，确定重拍吗？")
        }
        activity.exitDialog!!.setConfirmListener(object : ConfirmDialog.ConfirmListener {
            override fun onConfirm() {
                if (activity.photos != null) {
                    // The visible pager page is saved to currentIndex only when photos is set;
                    // otherwise the previous value stays.
                    activity.currentIndex = activity.findViewById<ViewPager2>(R.id.jrpxsel).currentItem
                }

                val intent = Intent(activity, ComicCameraActivity::class.java)
                intent.putExtra("contentType", activity.contentType)
                        .putExtra("isagin", 1)
                        .putExtra("isSelectorqNumber", 1)
                        .putExtra("cardType", activity.cardType)

                activity.startActivityForResult(intent, 600)
            }
        })
        activity.exitDialog!!.show()
        // The title and tip are reapplied after show() on every call, not only when the dialog is
        // first built.
        activity.exitDialog!!.setTitleText("重拍替换")
        activity.exitDialog!!.setTipText("重拍替换将删除当前图片，确定重拍吗？")
    }
}
