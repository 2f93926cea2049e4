/*
 * Shows a BaseDialog built from its own layout. In setupViews it passes the host activity and a
 * FrameLayout to CameraScanLauncher.launch, and it wires one TextView as the close button. Tapping
 * that view notifies the optional ClickListener first and then dismisses the dialog.
 */
package app.weather.dialog

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import app.camera.util.CameraScanLauncher
import app.ui.dialog.BaseDialog
import com.tj.weather.cool.R

class ActivityDialog(val activity: Activity) : BaseDialog(activity) {
    /**
     * Stays null until setListener is called, in which case taps only dismiss the dialog.
     */
    private var listener: ClickListener? = null
    override fun getLayoutId(): Int {
        return R.layout.activit_l4y1
    }

    fun setListener(onClickListen: ClickListener) {
        this.listener = onClickListen
    }

    override fun setupViews() {
        CameraScanLauncher.launch(
            activity = activity,
            adContainer = findViewById<FrameLayout>(R.id.gzxg_vjle),
            1
        )
        findViewById<TextView>(R.id.zokyg_ilputhb).setOnClickListener {
            listener?.onClick()
            dismiss()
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

    fun interface ClickListener {
        fun onClick()
    }

}
