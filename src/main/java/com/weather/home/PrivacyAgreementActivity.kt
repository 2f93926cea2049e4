/*
 * Runs the privacy settings screen: a personalized-ad switch, links to agreement pages, and flows
 * for account cancellation and agreement revocation. Each click handler does its work inside the
 * block passed to CameraScanLauncher.launch. Cancellation takes two dialogs in a row, revocation
 * takes one, and each confirmation shows a toast, sets exitPending and posts exitRunnable 3000 ms
 * later on the main-thread handler. exitApp resets stored values and the agreement flag, then pops
 * all activities, and onDestroy makes sure a pending exit still happens.
 */
package com.weather.home

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast

import androidx.annotation.RequiresApi

import com.androidx.utilcode.CoreAppActivityUtil
import com.tj.weather.cool.R
import com.umeng.analytics.MobclickAgent
import com.jalvalia.tabs.base.BaseActivity

import common.config.core.PersonalAdConfig
import app.location.util.ScreenHelper
import app.location.util.ViewClickBinder
import app.location.util.PrefsUtils
import common.helper.core.AgreementState
import app.camera.util.CameraScanLauncher
import ui.dialog.CancelAccountDialog
import common.dialog.core.RevokeDialog
import common.web.core.page.AgreementPages

class PrivacyAgreementActivity : BaseActivity() {

    /**
     * Dialogs are created on first use and then reused; cancelDialog (type 1) is only shown after
     * agreeDialog (type 0) is confirmed.
     */
    private var cancelDialog: CancelAccountDialog? = null
    private var revokeDialog: RevokeDialog? = null
    private var agreeDialog: CancelAccountDialog? = null
    private val handler = Handler(Looper.getMainLooper())
    private val exitRunnable = Runnable { exitApp() }
    // Set while a confirmed exit waits out its delay.
    private var exitPending = false

    private fun exitApp() {
        exitPending = false
        // A dialog confirmed twice posts exitRunnable twice, so the first run removes the other
        // post and the cleanup runs only once.
        handler.removeCallbacksAndMessages(null)
        // 退出前清除相关数据
        PrefsUtils.putLong("permission", 0L)
        PrefsUtils.putString("city_manager", "")
        AgreementState.setAgreed(false)
        CoreAppActivityUtil.getInstance().popAllActivity()
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the delayed post; a confirmed exit still pending runs now, so leaving this page
        // within the 3 s delay still clears the data and exits.
        handler.removeCallbacksAndMessages(null)
        if (exitPending) exitApp()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_privacy_agreement
    }

    override fun initView(savedInstanceState: Bundle?) {
        ScreenHelper.adjustLayout(this, findViewById(R.id.dooiu))
        // 初始化个性化开关
        val switchToggle = findViewById<android.widget.ImageButton>(R.id.issg_baqawsq)
        val config = PersonalAdConfig.getInstance()
        // The switch is set from the stored config only here, when the view is built; after that
        // its selected state is the only on/off marker on screen.
        switchToggle.setSelected(config.isEnabled)
        // 点击个性化开关
        ViewClickBinder.bindClick(findViewById<android.widget.ImageButton>(R.id.issg_baqawsq)) {
            CameraScanLauncher.launch(this@PrivacyAgreementActivity) {
                val btn = findViewById<android.widget.ImageButton>(R.id.issg_baqawsq)
                // The new value comes from the button, not the config, and both are written
                // together so they stay in step: a selected switch becomes unselected and stores
                // false.
                val newState = !btn.isSelected
                btn.setSelected(newState)
                PersonalAdConfig.getInstance().isEnabled = newState
            }
        }

        // 隐私协议
        ViewClickBinder.bindClick(findViewById(R.id.ybqa)) {
            // The event is logged outside the launch call, so it is recorded on every click,
            // before launch runs.
            MobclickAgent.onEvent(this, "ysxy")
            CameraScanLauncher.launch(this) {
                AgreementPages.showPage(this, "privacy_agreement", "隐私协议")
            }
        }

        // 用户协议
        ViewClickBinder.bindClickWithInterval(
            findViewById(R.id.mazhin_cffuxuj),
            {
                // This link alone uses the interval binder; it logs its event the same way the
                // privacy link does.
                MobclickAgent.onEvent(this, "yhxy")
                CameraScanLauncher.launch(this) {
                    AgreementPages.showPage(this, "user_agreement", "用户协议")
                }
            },
            1L
        )

        // 第三方 SDK 清单
        ViewClickBinder.bindClick(findViewById(R.id.cgyzcr)) {
            CameraScanLauncher.launch(this) {
                AgreementPages.showPage(this, "sdk_list_agreement", "第三方SDK列表")
            }
        }

        // 收集个人信息明示清单
        ViewClickBinder.bindClick(findViewById(R.id.lyrkee)) {
            CameraScanLauncher.launch(this) {
                AgreementPages.showPage(this, "detailed_list_agreement", "收集个人信息明示清单")
            }
        }

        // 注销账号
        ViewClickBinder.bindClick(findViewById(R.id.pnbl_wvmakjo)) {
            CameraScanLauncher.launch(this) {
                if (agreeDialog == null) {
                    agreeDialog = CancelAccountDialog(this, 0)
                }
                // The listener is set again on every click, replacing the one on the reused
                // dialog.
                agreeDialog!!.setConfirmListener(object : CancelAccountDialog.OnConfirmListener {
                    override fun onConfirm() {
                        showCancelDialog()
                    }
                })
                agreeDialog!!.show()
            }
        }

        // 撤销协议
        ViewClickBinder.bindClick(findViewById(R.id.plrhx_gtvxuqj)) {
            CameraScanLauncher.launch(this) {
                if (revokeDialog == null) {
                    revokeDialog = RevokeDialog(this)
                }
                revokeDialog!!.setConfirmListener(object : RevokeDialog.OnConfirmListener {
                    override fun onConfirm() {
                        Toast.makeText(this@PrivacyAgreementActivity, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                        // Confirming again before the exit runs adds another post; exitApp clears
                        // the extras.
                        handler.postDelayed(exitRunnable, 3000)
                        exitPending = true
                    }
                })
                revokeDialog!!.show()
            }
        }
    }

    /**
     * Called only from agreeDialog's confirm listener, as the second step of cancellation.
     */
    fun showCancelDialog() {
        if (cancelDialog == null) {
            cancelDialog = CancelAccountDialog(this, 1)
        }
        cancelDialog!!.setConfirmListener(object : CancelAccountDialog.OnConfirmListener {
            override fun onConfirm() {
                Toast.makeText(this@PrivacyAgreementActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                handler.postDelayed(exitRunnable, 3000)
                exitPending = true
            }
        })
        cancelDialog!!.show()
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun initListeners() {
        // The back icon only finishes this screen, and onBackClicked ignores the view it receives.
        findViewById<android.widget.ImageView>(R.id.lcmsl_rlas).setOnClickListener { onBackClicked(it); }
    }
}
