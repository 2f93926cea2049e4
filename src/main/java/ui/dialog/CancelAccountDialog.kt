/*
 * Shows an account cancellation dialog in one of two wordings, chosen in setupViews by mode: mode
 * 1 gives the final confirmation text, and any other value gives the warning text. A caller sets
 * an OnConfirmListener before the views are set up. Tapping kvhwcf_jovc calls the listener and
 * then dismisses, while tapping utkcdlt only dismisses. No show or dismiss animator is used, and
 * the dim amount is 0.8.
 */
package ui.dialog
import app.ui.dialog.BaseDialog
import app.location.util.ViewClickBinder

import android.animation.AnimatorSet
import android.app.Activity
import android.text.Html
import android.widget.FrameLayout
import android.widget.TextView
import com.tj.weather.cool.R
import app.camera.util.CameraScanLauncher

/**
 * 注销账号
 */
class CancelAccountDialog(val activity: Activity,private var mode:Int) : BaseDialog(activity) {
    /**
     * Stays null until setConfirmListener runs, so a confirm tap with no listener only closes the
     * dialog.
     */
    private var confirmListener: OnConfirmListener?=null
    fun setConfirmListener(onClickListen: OnConfirmListener){
         this.confirmListener=onClickListen
    }
    fun getConfirmListener(): OnConfirmListener?{
        return confirmListener
    }
    interface OnConfirmListener{
        fun onConfirm()
    }
    override fun getLayoutId(): Int {
        return R.layout.dialog_cancel_account
    }
    override fun getDimAmount(): Float {
        return 0.8f
    }
    override fun createShowAnimator(): AnimatorSet? {
        return null
    }
    override fun createDismissAnimator(): AnimatorSet? {
       return null
    }
    override fun setupViews() {
        val container = findViewById<FrameLayout>(R.id.gzxg_vjle)
        CameraScanLauncher.launch(activity,container,1)
        // Any mode other than 1, for example 0 or 2, takes the warning branch.
        if (mode==1){
            findViewById<TextView>(R.id.kvhwcf_jovc).text="确定"
            findViewById<TextView>(R.id.hley_ndjvy).text="确认注销"
            // Html.fromHtml turns the font tag into a span, so only the middle clause is drawn in
            // #FF3E3E.
            findViewById<TextView>(R.id.insp_efldlqj).text= Html.fromHtml("我们将<font color=\"#FF3E3E\">彻底删除你的相关信息</font>，一旦删除将不可恢复，请确认是否注销")
        }else{
            findViewById<TextView>(R.id.kvhwcf_jovc).text="注销"
            findViewById<TextView>(R.id.hley_ndjvy).text="注销提示"
            findViewById<TextView>(R.id.insp_efldlqj).text= Html.fromHtml("注销账号是<font color=\"#FF3E3E\">不可恢复的操作，</font>操作之前请确认与账号相关的服务均可进行妥善处理")
        }
        // 确定点击
        ViewClickBinder.bindClick(findViewById<TextView>(R.id.kvhwcf_jovc)){
            // The listener is called before dismiss, so it runs while the dialog is still showing.
            confirmListener?.onConfirm()
            dismiss()
        }
        ViewClickBinder.bindClick(findViewById<TextView>(R.id.utkcdlt)){
            dismiss()
        }
    }
}
