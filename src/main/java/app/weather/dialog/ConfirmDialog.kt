/*
 * Shows a confirm/cancel BaseDialog whose title, body, confirm label and cancel visibility come
 * from the constructor and are applied in setupViews. Each of the two button TextViews calls its
 * optional listener and then dismisses. setupViews also hands the host Activity and a FrameLayout
 * to CameraScanLauncher.launch.
 */
package app.weather.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.camera.util.CameraScanLauncher
import app.ui.dialog.BaseDialog
import com.tj.weather.cool.R

open class ConfirmDialog(
    context: Context, title: String, content: String,
    showCancel: Boolean = true,
    tip: String? = null
) : BaseDialog(context) {

    private var cancelListener: CancelListener? = null
    private var confirmListener: ConfirmListener? = null
    /**
     * The constructor values are copied into these fields and read only in setupViews. Later text
     * changes go through setTitleText or setTipText instead.
     */
    private var title: String? = title
    private var content: String? = content
    private var showCancel: Boolean = showCancel
    private var tip: String? = tip

    override fun getLayoutId(): Int {
        return R.layout.dialog_confirm_stk
    }

    fun setCancelListener(onClickListen: CancelListener) {
        this.cancelListener = onClickListen
    }

    fun setConfirmListener(onClickListen: ConfirmListener) {
        this.confirmListener = onClickListen
    }

    /**
     * Only sets the text and never restores visibility, so a title view hidden by setupViews for
     * an empty title stays hidden.
     */
    fun setTitleText(title: String) {
        findViewById<TextView>(R.id.hley_ndjvy).text = title
    }

    fun setTipText(tip: String) {
        findViewById<TextView>(R.id.insp_efldlqj).text = tip
    }

    override fun setupViews() {
        findViewById<TextView>(R.id.japp_cnwhc).setOnClickListener {
            cancelListener?.onCancel()
            this.dismiss()
        }
        findViewById<TextView>(R.id.boik).setOnClickListener {
            confirmListener?.onConfirm()
            this.dismiss()
        }
        // A null or empty title removes the title view from layout. For example, title = "" leaves
        // only the body and the buttons.
        if (title.isNullOrEmpty()) {
            findViewById<TextView>(R.id.hley_ndjvy).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.hley_ndjvy).text = title
        }
        content?.let {
            findViewById<TextView>(R.id.insp_efldlqj).text = it
        }
        if (!showCancel) {
            findViewById<TextView>(R.id.japp_cnwhc).visibility = View.GONE
        }
        // A non-null tip replaces the confirm view's label and leaves the body text unchanged.
        tip?.let { findViewById<TextView>(R.id.boik).text = it }

        (getHostContext() as Activity?)?.let {
            CameraScanLauncher.launch(
                activity = it,
                adContainer = findViewById<FrameLayout>(R.id.gzxg_vjle),
                1
            )
        }
    }

    override fun getSecondaryView(): Nothing? {
        return null
    }

    override fun getTertiaryView(): Nothing? {
        return null
    }

    override fun getDimAmount(): Float {
        return 0.8f
    }

    fun interface ConfirmListener {
        fun onConfirm()
    }

    interface CancelListener {
        fun onCancel()
    }

}
