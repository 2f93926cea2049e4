package lib.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.TextView
import app.ui.dialog.BaseDialog
import com.tj.weather.cool.R

/**
 * Tells why a permission is needed (type 1 storage, 2 camera, 3 location). Confirm runs the
 * listener; with none it opens the app's settings page.
 */
class PermissionTipDialog(context: Context, private val type: Int) : BaseDialog(context) {
    interface OnConfirmListener {
        fun onConfirm()
    }

    private var listener: OnConfirmListener? = null

    fun setListener(listener: OnConfirmListener) {
        this.listener = listener
    }

    override fun getLayoutId() = R.layout.dialog_confirm_stk

    override fun setupViews() {
        val what = when (type) {
            1 -> "存储"
            2 -> "相机"
            else -> "定位"
        }
        findViewById<TextView>(R.id.hley_ndjvy).text = "权限说明"
        findViewById<TextView>(R.id.insp_efldlqj).text = "该功能需要${what}权限，请允许后继续使用"
        findViewById<TextView>(R.id.japp_cnwhc).apply {
            text = "取消"
            setOnClickListener { dismiss() }
        }
        findViewById<TextView>(R.id.boik).apply {
            text = "去允许"
            setOnClickListener {
                val confirm = listener
                if (confirm != null) {
                    confirm.onConfirm()
                } else {
                    context.startActivity(
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                }
                dismiss()
            }
        }
    }
}
