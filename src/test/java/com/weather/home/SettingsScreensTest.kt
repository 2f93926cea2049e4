/*
 * Exercises the weather settings screens under Robolectric. It covers WeatherHomeActivity's widget
 * flow with and without a saved city or GPS, and AddWidgetActivity's two-city widget and button
 * states. It also covers PrivacyAgreementActivity's ad switch and account cancellation, and
 * FeedbackActivity's checks and submission. Results are read back through CityManager and
 * PrefsUtils, and network replies come from StandInServer. Location results are driven by setting
 * the amap.location property and calling LocationUtils.instance.restartLocation. Tests that do
 * this clear the property and call deleteObservers in finally, so later tests start without it and
 * without leftover observers.
 */
package com.weather.home

import android.appwidget.AppWidgetManager
import android.content.ClipboardManager
import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.service.StandInServer
import app.location.util.CityManager
import app.location.util.PrefsUtils
import com.data.model.City
import com.jalvalia.tabs.MainActivity
import com.tj.weather.cool.R
import com.tj.weather.cool.idle
import com.tj.weather.cool.waitFor
import com.weather.app.ui.city.dialog.AddressPickerDialog
import com.widget.pin.ClockWeatherWidget
import com.widget.pin.DoubleCityWidget
import common.config.core.PersonalAdConfig
import common.web.core.page.AgreementActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * Grants the three location permissions and switches the shadow GPS provider. gpsOn = false
     * leads to the path where the system location switch is off.
     */
    private fun grantLocation(gpsOn: Boolean) {
        shadowOf(context).grantPermissions(
            android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
        )
        // The GPS state is set on the shadow LocationManager, not through the permission grants.
        shadowOf(context.getSystemService(android.location.LocationManager::class.java))
            .setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, gpsOn)
    }

    /**
     * Idles after the click, so the dialog's dismissal and any follow-up work run before the next
     * dialog is looked up.
     */
    private fun latestDialogClick(id: Int) {
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
        idle()
    }

    @Test
    fun widgetFromSettingsCachesWeatherAndAsksToPin() {
        StandInServer.start()
        shadowOf(AppWidgetManager.getInstance(context)).setRequestPinAppWidgetSupported(true)
        CityManager.addCity(City("北京市", "北京市", "朝阳区", 110105))
        val activity = Robolectric.buildActivity(WeatherHomeActivity::class.java).setup().get()
        val menu = activity.findViewById<RecyclerView>(R.id.aisr)
        // The settings list aisr must hold five entries.
        assertEquals(5, menu.adapter!!.itemCount)

        // With a city saved, ctbvgs followed by onbaa fetches weather. The reply is cached under
        // mojiData, and widgetStyle becomes 1.
        activity.findViewById<View>(R.id.ctbvgs).performClick()
        latestDialogClick(R.id.onbaa)
        waitFor { PrefsUtils.getString("mojiData").isNotEmpty() }
        assertEquals(1, PrefsUtils.getInt("widgetStyle"))

        // The list gets a layout so holders exist. Position 2 opens FeedbackActivity.
        menu.measure(0, 0); menu.layout(0, 0, 800, 400)
        menu.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals(FeedbackActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun widgetWithoutCityLocatesAndFailedFixToasts() {
        StandInServer.start()
        grantLocation(gpsOn = true)
        val activity = Robolectric.buildActivity(WeatherHomeActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.ctbvgs).performClick()
        // No city is saved and no location has arrived yet, so confirming shows the 定位失败 toast.
        latestDialogClick(R.id.onbaa)
        assertTrue(ShadowToast.showedToast("定位失败"))

        // A location delivered afterwards selects city 110105 and fills mojiData without a second
        // click.
        System.setProperty("amap.location", "北京市,北京市,朝阳区,110105")
        try {
            app.location.util.LocationUtils.instance.restartLocation()
            idle()
            assertEquals(110105, CityManager.getSelectedCity()!!.cityId)
            waitFor { PrefsUtils.getString("mojiData").isNotEmpty() }
        } finally {
            // Clearing the property and the observers keeps this location and its listeners out of
            // later tests.
            System.clearProperty("amap.location")
            app.location.util.LocationUtils.instance.deleteObservers()
        }
    }

    @Test
    fun withGpsOffAFailedFixOpensTheAddressPickerWhoseCityIsCachedAndPinned() {
        StandInServer.start()
        shadowOf(AppWidgetManager.getInstance(context)).setRequestPinAppWidgetSupported(true)
        // GPS off, but the permissions are granted.
        grantLocation(gpsOn = false)
        val activity = Robolectric.buildActivity(WeatherHomeActivity::class.java).setup().get()
        try {
            app.location.util.LocationUtils.instance.restartLocation()
            idle()
            // Restarting location alone shows no toast. The 请打开系统定位开关 toast appears only once the
            // widget dialogs are confirmed.
            assertFalse(ShadowToast.showedToast("请打开系统定位开关"))
            activity.findViewById<View>(R.id.ctbvgs).performClick()
            latestDialogClick(R.id.onbaa)
            // The second confirmation, boik, both shows the GPS toast and opens
            // AddressPickerDialog.
            latestDialogClick(R.id.boik)
            assertTrue(ShadowToast.showedToast("请打开系统定位开关"))
            val picker = activity.supportFragmentManager.fragments.filterIsInstance<AddressPickerDialog>().single()
            // japp_cnwhc opens an AlertDialog list. Choosing item 2 must select city 110105, and
            // the widget then caches weather and sets widgetStyle to 1, as in the flow with a
            // saved city.
            picker.requireView().findViewById<View>(R.id.japp_cnwhc).performClick()
            idle()
            shadowOf(ShadowDialog.getLatestDialog() as android.app.AlertDialog).clickOnItem(2)
            assertEquals(110105, CityManager.getSelectedCity()!!.cityId)
            waitFor { PrefsUtils.getString("mojiData").isNotEmpty() }
            assertEquals(1, PrefsUtils.getInt("widgetStyle"))
        } finally {
            app.location.util.LocationUtils.instance.deleteObservers()
        }
    }

    @Test
    fun twoCityWidgetAsksOnceAndPairsTheLocationWithTheOtherCity() {
        StandInServer.start()
        // GPS on but no permissions granted, so the widget flow has to request them.
        shadowOf(context.getSystemService(android.location.LocationManager::class.java))
            .setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true)
        System.setProperty("amap.location", "上海市,上海市,浦东新区,310115")
        try {
            val activity = Robolectric.buildActivity(AddWidgetActivity::class.java).setup().get()
            activity.findViewById<View>(R.id.zpkm_qaxn).performClick()
            latestDialogClick(R.id.onbaa)
            latestDialogClick(R.id.boik)
            val request = shadowOf(activity).lastRequestedPermission!!
            // IntArray(3) is three zeros, and PERMISSION_GRANTED is 0, so all three requested
            // permissions count as granted. The activity then starts a screen for request 999.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(3))
            idle()
            assertEquals(999, shadowOf(activity).nextStartedActivityForResult.requestCode)

            // A later fix, with a second city picked, pairs the location with that city.
            CityManager.addCity(City("北京市", "北京市", "", 110000))
            System.setProperty("amap.location", "北京市,北京市,朝阳区,110105")
            app.location.util.LocationUtils.instance.restartLocation()
            idle()
            // The located city comes first and the saved city second.
            assertEquals(listOf(110105, 110000), CityManager.getCities().map { it.cityId })
            // The weather for the second city is cached separately under secondMojiData. The wait
            // is for the exact value text the server returns.
            waitFor { PrefsUtils.getString("secondMojiData").contains("\"value\":\"75\"") }
        } finally {
            System.clearProperty("amap.location")
            app.location.util.LocationUtils.instance.deleteObservers()
        }
    }

    @Test
    fun addWidgetButtonsFollowTheFlagsAndWidgetsShowTheCache() {
        // With isAddWidget_one set, clkxgux reads 正在使用 and is disabled. zpkm_qaxn still offers
        // 立即添加, because isAddWidget_two is not set yet.
        PrefsUtils.put("isAddWidget_one", true)
        val activity = Robolectric.buildActivity(AddWidgetActivity::class.java).setup().get()
        assertEquals("正在使用", activity.findViewById<TextView>(R.id.clkxgux).text.toString())
        assertFalse(activity.findViewById<View>(R.id.clkxgux).isEnabled)
        assertEquals("立即添加", activity.findViewById<TextView>(R.id.zpkm_qaxn).text.toString())

        // Only forecast[1] is used. With conditionDay 晴, tempNight -1 and tempDay 7, it is shown
        // as "晴 -1~7°", and the empty forecast[0] is ignored.
        PrefsUtils.put("mojiData", "{\"forecast\":[{},{\"conditionDay\":\"晴\",\"tempDay\":\"7\",\"tempNight\":\"-1\"}]}")
        val manager = AppWidgetManager.getInstance(context)
        // Creating the widget runs its provider. With no secondMojiData cached, the second line
        // reads 暂无天气, and the provider sets isAddWidget_two.
        val id = shadowOf(manager).createWidget(DoubleCityWidget::class.java, R.layout.widget_double)
        val view = shadowOf(manager).getViewFor(id)
        assertEquals("晴 -1~7°", view.findViewById<TextView>(R.id.widget_weather).text.toString())
        assertEquals("暂无天气", view.findViewById<TextView>(R.id.widget_weather_second).text.toString())
        assertTrue(PrefsUtils.getBoolean("isAddWidget_two"))
        // Only DoubleCityWidget was created, so no ClockWeatherWidget ids exist.
        assertTrue(manager.getAppWidgetIds(ComponentName(context, ClockWeatherWidget::class.java)).isEmpty())
    }

    @Test
    fun privacySwitchPagesAndCancellingTheAccountClearsAndExits() {
        // MainActivity is built first so the later account cancellation has a screen to finish.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        CityManager.addCity(City("北京市", "北京市", "朝阳区", 110105))
        // permission is seeded with 5 so that its reset to 0 can be seen.
        PrefsUtils.put("permission", 5L)
        val activity = Robolectric.buildActivity(PrivacyAgreementActivity::class.java).setup().get()
        val toggle = activity.findViewById<ImageButton>(R.id.issg_baqawsq)
        // The ad toggle issg_baqawsq starts selected, and one click disables PersonalAdConfig.
        assertTrue(toggle.isSelected)
        toggle.performClick()
        assertFalse(PersonalAdConfig.getInstance().isEnabled)

        // ybqa opens AgreementActivity. Built from that intent, it shows a text containing 隐私.
        activity.findViewById<View>(R.id.ybqa).performClick()
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(AgreementActivity::class.java.name, page.component!!.className)
        val shown = Robolectric.buildActivity(AgreementActivity::class.java, page).setup().get()
        assertTrue(shown.findViewById<TextView>(R.id.result_text).text.contains("隐私"))

        // pnbl_wvmakjo opens the first cancellation dialog. Its kvhwcf_jovc button opens a second
        // one titled 确认注销, and confirming that one shows the three-second toast.
        activity.findViewById<View>(R.id.pnbl_wvmakjo).performClick()
        latestDialogClick(R.id.kvhwcf_jovc)
        assertEquals("确认注销", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.hley_ndjvy).text.toString())
        latestDialogClick(R.id.kvhwcf_jovc)
        assertTrue(ShadowToast.showedToast("已注销，3s后将自动退出应用"))
        // The exit is posted with a three-second delay. Advancing the looper by that much finishes
        // MainActivity, empties the city list and resets permission to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(main.isFinishing)
        assertTrue(CityManager.getCities().isEmpty())
        assertEquals(0L, PrefsUtils.getLong("permission"))

        // A revoke is kept when the page is left within the 3 s delay.
        CityManager.addCity(City("北京市", "北京市", "朝阳区", 110105))
        // The controller is kept so the lifecycle can be driven down to destroy right after the
        // revoke.
        val revoking = Robolectric.buildActivity(PrivacyAgreementActivity::class.java).setup()
        revoking.get().findViewById<View>(R.id.plrhx_gtvxuqj).performClick()
        latestDialogClick(R.id.boik)
        revoking.pause().stop().destroy()
        assertTrue(CityManager.getCities().isEmpty())
    }

    @Test
    fun feedbackIsCheckedThenSentWithItsType() {
        // The server records every feedback body it receives. Clearing the record first lets
        // single() see only this submission.
        val server = StandInServer.start()
        server.feedback.clear()
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        val submit = activity.findViewById<View>(R.id.pmolje)
        // A 7-digit number is rejected as a phone number; 13800000000 has 11 digits and passes.
        activity.findViewById<EditText>(R.id.fotaowk_kwqbtb).setText("1380000")
        submit.performClick()
        assertTrue(ShadowToast.showedToast("请输入正确的手机号码"))
        activity.findViewById<EditText>(R.id.fotaowk_kwqbtb).setText("13800000000")
        // Content of spaces alone counts as empty.
        activity.findViewById<EditText>(R.id.jqpoylu).setText("   ")
        submit.performClick()
        assertTrue(ShadowToast.showedToast("反馈内容或者联系人不能为空"))

        // The content is trimmed before it is sent, so " 定位不准 " arrives as 定位不准.
        activity.findViewById<EditText>(R.id.jqpoylu).setText(" 定位不准 ")
        // Checking auecjuf_djzkm tints it with option_checked, and it sends feedbackType 99.
        activity.findViewById<RadioButton>(R.id.auecjuf_djzkm).isChecked = true
        assertEquals(activity.getColor(R.color.option_checked), activity.findViewById<RadioButton>(R.id.auecjuf_djzkm).buttonTintList!!.defaultColor)
        submit.performClick()
        waitFor { activity.isFinishing }
        assertTrue(ShadowToast.showedToast("提交成功"))
        val sent = server.feedback.single()
        assertEquals("定位不准", sent["content"].asString)
        assertEquals(99, sent["feedbackType"].asInt)

        val other = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        // xxkvchx opens a dialog whose zeu_yckdi button copies 123456789 to the clipboard.
        other.findViewById<View>(R.id.xxkvchx).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.zeu_yckdi).performClick()
        val clip = context.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals("123456789", clip.getItemAt(0).text.toString())
    }
}
