/*
 * Thin wrappers over ImmersionBar so that screens draw under a transparent status bar and keep
 * their title views clear of it.
 */
package app.location.util

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

object ScreenHelper {
    // Pads the view by the status bar height, so its content sits below the bar.
    fun adjustLayout(activity: Activity, view: View) {
        ImmersionBar.setTitleBar(activity, view)
    }

    // A transparent status bar with dark text over the screen's own background.
    fun initStatusBar(activity: Activity) {
        // The chained settings take effect only when init is called at the end.
        ImmersionBar.with(activity).transparentStatusBar().statusBarDarkFont(true).init()
    }
}
