/*
 * Converts dp to pixels, and dp rounds half up: 10dp at density 2.75 is 27.5px, giving 28.
 */
package app.location.util

import com.app.core.AppContextHolder

object DensityUtils {
    fun dp2px(dp: Float): Float = dp * AppContextHolder.getContext().resources.displayMetrics.density

    fun dp(dp: Float): Int = (dp2px(dp) + 0.5f).toInt()
}
