/*
 * Checks MainActivity's bottom tabs. Each pair in tabs is a tab layout id and its label id. After
 * setup, the Koin graph must resolve ApiService. Clicking a tab must select only that tab and give
 * only its label the color agoduq. All five tab fragments live in container drfeo, survive
 * recreation, and afterwards only HomeFragment is visible. Back must be pressed twice to finish.
 */
package com.jalvalia.tabs

import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.api.service.ApiService
import com.jalvalia.smngsg.airquality.HomeFragment
import com.tj.weather.cool.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val tabs = listOf(
        R.id.erva to R.id.btkh_rlzdt, R.id.xvorc_haogg to R.id.irqwle, R.id.noxuhyp_ianitw to R.id.nqpbzy,
        R.id.nhnf to R.id.jglmq_fpvl, R.id.buxrw_awyxt to R.id.lvvx_nnhnawq
    )

    @Test
    fun startsWithKoinSwitchesTabsAndExitsOnSecondBack() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        var activity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        GlobalContext.get().koin.get<ApiService>()

        val selected = ContextCompat.getColor(activity, R.color.agoduq)
        // Iterating in reverse ends on the first pair. After every click all five tabs are
        // checked, so any tab left selected fails immediately.
        for ((tab, label) in tabs.reversed()) {
            activity.findViewById<LinearLayout>(tab).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            for ((other, otherLabel) in tabs) {
                assertEquals(other == tab, activity.findViewById<LinearLayout>(other).isSelected)
                assertEquals(other == tab, activity.findViewById<TextView>(otherLabel).currentTextColor == selected)
            }
        }
        // Every tab has now been shown once, so drfeo holds five fragments.
        assertEquals(5, activity.supportFragmentManager.fragments.count { it.id == R.id.drfeo })
        activity.findViewById<LinearLayout>(R.id.nhnf).performClick()

        // Recreated, it keeps the five restored tabs and shows only home.
        activity = controller.recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        val restored = activity.supportFragmentManager.fragments.filter { it.id == R.id.drfeo }
        assertEquals(5, restored.size)
        assertEquals(listOf(HomeFragment::class.java), restored.filter { !it.isHidden }.map { it.javaClass })

        // The first back press only toasts; the second finishes the activity.
        activity.onBackPressed()
        assertTrue(ShadowToast.showedToast("再按一次退出程序"))
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
