/*
 * Shows a widget preview dialog, using mode to choose the caption and preview image: mode 1 gives
 * style one and any other value gives style two. Tapping onbaa passes mode to the OnSelectListener
 * and dismisses, while tapping uauqfq only dismisses. No animators are used, so the dialog shows
 * and hides without animation.
 */
package ui.dialog
import app.ui.dialog.BaseDialog

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.tj.weather.cool.R
import app.camera.util.CameraScanLauncher

/**
 * 统一弹框
 */
class ClockWidgetDialog(context: Context,mode:Int) : BaseDialog(context) {
    private var selectListener: OnSelectListener?=null
    /**
     * The init block below sets this from the constructor argument, so the default of 1 is always
     * replaced.
     */
    private var mode:Int=1
    /**
     * setupViews casts this to Activity, so a Context that is not an Activity throws a
     * ClassCastException there.
     */
    private var context: Context?=null
     init {
         this.mode=mode
         this.context=context
     }
    fun setSelectListener(selectListener: OnSelectListener?){
         this.selectListener=selectListener
    }
    interface OnSelectListener{
        fun onSelected(position:Int)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_clock_widget
    }
    override fun getDimAmount(): Float {
        return 0.8f
    }
    override fun createShowAnimator(): Nothing? {
        return null
    }
    override fun createDismissAnimator(): Nothing? {
       return null
    }
    override fun setupViews() {
        val container = findViewById<FrameLayout>(R.id.gzxg_vjle)
        CameraScanLauncher.launch(context as Activity,container,1)
        if (mode==1){
            findViewById<TextView>(R.id.atmdwa).text="桌面1秒看时钟天气"
            findViewById<ImageView>(R.id.wuxwenh).setImageResource(R.drawable.widget_style_one)
        }else{
            findViewById<TextView>(R.id.atmdwa).text="桌面1秒看双地天气"
            findViewById<ImageView>(R.id.wuxwenh).setImageResource(R.drawable.widget_style_two)
        }
        findViewById<TextView>(R.id.onbaa).setOnClickListener{
            // Reports mode itself as the position, so a dialog built with mode 2 reports 2.
            selectListener?.onSelected(mode)
            dismiss()
        }
        findViewById<TextView>(R.id.uauqfq).setOnClickListener{
            dismiss()
        }
    }
}
