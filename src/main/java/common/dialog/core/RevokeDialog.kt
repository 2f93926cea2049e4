package common.dialog.core

import android.app.Activity
import android.widget.TextView
import app.ui.dialog.BaseDialog
import com.tj.weather.cool.R

/** Asks before the privacy agreement is revoked. */
class RevokeDialog(activity: Activity) : BaseDialog(activity) {
    interface OnConfirmListener {
        fun onConfirm()
    }

    private var confirmListener: OnConfirmListener? = null

    fun setConfirmListener(listener: OnConfirmListener) {
        confirmListener = listener
    }

    override fun getLayoutId() = R.layout.dialog_confirm_stk

    override fun getDimAmount() = 0.8f

    override fun setupViews() {
        findViewById<TextView>(R.id.hley_ndjvy).text = "撤销协议"
        findViewById<TextView>(R.id.insp_efldlqj).text = "撤销后将无法继续使用本应用，确定撤销隐私协议吗？"
        findViewById<TextView>(R.id.japp_cnwhc).apply {
            text = "取消"
            setOnClickListener { dismiss() }
        }
        findViewById<TextView>(R.id.boik).apply {
            text = "撤销"
            setOnClickListener {
                confirmListener?.onConfirm()
                dismiss()
            }
        }
    }
}
