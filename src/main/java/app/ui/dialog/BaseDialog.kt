/*
 * A template for dialogs. Subclasses give the layout and wire views in setupViews, and may
 * override the dim level, the show and dismiss animators, and two views made visible on start.
 * onCreate sets the content, then the window, then calls setupViews. onStart reveals the views and
 * plays the show animator, and dismiss plays the dismiss animator before closing.
 */
package app.ui.dialog

import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

/**
 * A centred dialog over a dimmed screen: the layout of getLayoutId, set up by setupViews. The
 * optional animators play when it shows and before it closes; the secondary and tertiary views,
 * when given, are the extra parts the show animation reveals.
 */
abstract class BaseDialog(private val hostContext: Context) : Dialog(hostContext) {
    abstract fun getLayoutId(): Int

    abstract fun setupViews()

    open fun getDimAmount(): Float = 0.5f

    open fun createShowAnimator(): AnimatorSet? = null

    open fun createDismissAnimator(): AnimatorSet? = null

    open fun getSecondaryView(): View? = null

    open fun getTertiaryView(): View? = null

    fun getHostContext(): Context? = hostContext

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content must be set before setupViews, since subclasses look up their views there.
        setContentView(getLayoutId())
        window?.apply {
            // A transparent window background leaves only the layout's own background visible. The
            // width fills the screen and the height follows the content.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setDimAmount(getDimAmount())
        }
        setupViews()
    }

    override fun onStart() {
        super.onStart()
        // The views are made visible before the animator starts, so it animates views that are on
        // screen.
        getSecondaryView()?.visibility = View.VISIBLE
        getTertiaryView()?.visibility = View.VISIBLE
        createShowAnimator()?.start()
    }

    override fun dismiss() {
        val animator = createDismissAnimator()
        if (animator == null) {
            super.dismiss()
        } else {
            animator.addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    // super@BaseDialog calls Dialog.dismiss directly; calling dismiss here would
                    // build another animator and never close.
                    super@BaseDialog.dismiss()
                }
            })
            animator.start()
        }
    }
}
