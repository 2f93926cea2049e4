/*
 * Runs the main screen as five tabs whose fragments share one container, R.id.drfeo, and switches
 * between them with hide and show instead of replace, so each fragment instance keeps its state
 * once added. initView first takes back any fragments restored by the fragment manager, makes sure
 * a home fragment exists, selects the home tab and then wires the five tab layouts to their click
 * handlers. Every click handler runs the same steps: return if its tab is already selected, hide
 * all known fragments, reset every tab to its unselected look, add or show its own fragment,
 * highlight its own tab and commit. The isSelected flag on each tab layout is the only record of
 * which tab is active.
 */
package com.jalvalia.tabs

import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentTransaction
import app.location.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.tj.weather.cool.R
import com.jalvalia.smngsg.airquality.HomeFragment
import com.jalvalia.tabs.base.BaseActivity
import com.weather.tabs.profile.ProfileFragment
import com.app.tabs.notebook.TipsFragment
import com.jalvalia.tabs.ui.ShareFragment
import com.jalvalia.tabs.camera.MarketFragment

class MainActivity : BaseActivity() {
    /**
     * Each of the five fragment fields stays null until its tab is first opened or the fragment
     * manager restores it; hideAllFragments skips the null ones, and a click handler creates its
     * fragment on first use.
     */
    private var marketFragment: MarketFragment? = null

    private var profileFragment: ProfileFragment? = null

    private var shareFragment: ShareFragment? = null

    private var homeFragment: HomeFragment? = null

    private var tipsFragment: TipsFragment? = null

    private val handler: Handler = Handler()

    /**
     * Starts at 0, so the first back press always shows the toast, because the current time minus
     * 0 is far above 2000.
     */
    var lastBackPressTime: Long = 0

    // A second back press within 2 seconds closes the activity
    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        // The check is a strict greater-than, so a gap of exactly 2000 ms still finishes. For
        // example, a press at 10000 ms shows the toast and records 10000, and a press at 11500 ms
        // (gap 1500) finishes. A press at 12500 ms instead (gap 2500) shows the toast again and
        // starts a new window.
        if (currentTime - lastBackPressTime > 2000) {
            val tip = "再按一次退出程序"
            ToastUtils.showToast(tip)
            lastBackPressTime = currentTime
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending callback and message on this handler, so none run
        // after the activity is gone.
        handler.removeCallbacksAndMessages(null)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyUp(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initData() {
    }

    override fun initView(view: Bundle?) {
        // A recreated activity takes back the tab fragments that the fragment manager restored.
        for (fragment in supportFragmentManager.fragments) {
            when (fragment) {
                is HomeFragment -> homeFragment = fragment
                is TipsFragment -> tipsFragment = fragment
                is MarketFragment -> marketFragment = fragment
                is ShareFragment -> shareFragment = fragment
                is ProfileFragment -> profileFragment = fragment
            }
        }
        // Reached when nothing restored a HomeFragment; the new instance is not yet added, so
        // selectHomeTab takes its add branch.
        if (homeFragment == null) {
            homeFragment = HomeFragment()
        }

        selectHomeTab()

        // Tab bindings: erva shows homeFragment, xvorc_haogg tipsFragment, noxuhyp_ianitw
        // marketFragment, nhnf shareFragment, and buxrw_awyxt profileFragment.
        findViewById<LinearLayout>(R.id.erva).setOnClickListener {
            onHomeTabClick(
                this,
                it
            )
        }
        findViewById<LinearLayout>(R.id.xvorc_haogg).setOnClickListener {
            onTipsTabClick(
                this,
                it
            )
        }
        findViewById<LinearLayout>(R.id.noxuhyp_ianitw).setOnClickListener {
            onMarketTabClick(
                this,
                it
            )
        }
        findViewById<LinearLayout>(R.id.nhnf).setOnClickListener {
            onShareTabClick(
                this,
                it
            )
        }
        findViewById<LinearLayout>(R.id.buxrw_awyxt).setOnClickListener {
            onProfileTabClick(
                this,
                it
            )
        }
    }

    private fun onHomeTabClick(activity: MainActivity, view: View) {
        // Returning here keeps a second tap from adding the fragment again or committing an empty
        // transaction; because selectHomeTab marks this tab selected at startup, the first tap on
        // it does nothing.
        if (findViewById<LinearLayout>(R.id.erva).isSelected) {
            return
        }

        val transaction = supportFragmentManager.beginTransaction()

        // Hiding comes before the add or show, so the target fragment is the only one left
        // visible; resetting comes before the highlight below, so only this tab ends up with the
        // selected colour and icon.
        hideAllFragments(transaction)
        resetTabStates()

        val mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.statusBarDarkFont(true)
        mImmersionBar.init()

        // The first visit adds a new instance to the container; later visits show the existing
        // hidden instance with its state intact.
        if (homeFragment == null) {
            homeFragment = HomeFragment()
            transaction.add(R.id.drfeo, homeFragment!!)
        } else {
            transaction.show(homeFragment!!)
        }

        findViewById<TextView>(R.id.btkh_rlzdt).setTextColor(resources.getColor(R.color.agoduq))
        findViewById<ImageView>(R.id.fleu_daasjyj).setImageResource(R.drawable.omaver)
        findViewById<LinearLayout>(R.id.erva).isSelected = true
        // The selected flag and highlight are already set before commit, and commit schedules the
        // fragment changes instead of running them at once.
        transaction.commit()
    }

    private fun onShareTabClick(activity: MainActivity, view: View) {
        if (findViewById<LinearLayout>(R.id.nhnf).isSelected) {
            return
        }

        val transaction = supportFragmentManager.beginTransaction()

        hideAllFragments(transaction)
        resetTabStates()

        val mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.statusBarDarkFont(true)
        mImmersionBar.init()

        if (shareFragment == null) {
            shareFragment = ShareFragment()
            transaction.add(R.id.drfeo, shareFragment!!)
        } else {
            transaction.show(shareFragment!!)
        }

        findViewById<TextView>(R.id.jglmq_fpvl).setTextColor(resources.getColor(R.color.agoduq))
        findViewById<ImageView>(R.id.kulzai).setImageResource(R.drawable.rdin)
        findViewById<LinearLayout>(R.id.nhnf).isSelected = true
        transaction.commit()
    }

    private fun onTipsTabClick(activity: MainActivity, view: View) {
        if (findViewById<LinearLayout>(R.id.xvorc_haogg).isSelected) {
            return
        }

        val transaction = supportFragmentManager.beginTransaction()

        hideAllFragments(transaction)
        resetTabStates()

        val mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.statusBarDarkFont(true)
        mImmersionBar.init()

        if (tipsFragment == null) {
            tipsFragment = TipsFragment()
            transaction.add(R.id.drfeo, tipsFragment!!)
        } else {
            transaction.show(tipsFragment!!)
        }

        findViewById<TextView>(R.id.irqwle).setTextColor(resources.getColor(R.color.agoduq))
        findViewById<ImageView>(R.id.xlohavn_nzzynv).setImageResource(R.drawable.rzacay)
        findViewById<LinearLayout>(R.id.xvorc_haogg).isSelected = true
        transaction.commit()
    }

    private fun onMarketTabClick(activity: MainActivity, view: View) {
        // Here the selection check and text colour go through the activity parameter, which is
        // this same MainActivity passed in by the listener, so the result matches the other
        // handlers.
        if (activity.findViewById<LinearLayout>(R.id.noxuhyp_ianitw).isSelected) {
            return
        }

        val transaction = supportFragmentManager.beginTransaction()

        hideAllFragments(transaction)
        resetTabStates()

        val mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.statusBarDarkFont(true)
        mImmersionBar.init()

        if (marketFragment == null) {
            marketFragment = MarketFragment()
            transaction.add(R.id.drfeo, marketFragment!!)
        } else {
            transaction.show(marketFragment!!)
        }

        findViewById<TextView>(R.id.nqpbzy).setTextColor(activity.resources.getColor(R.color.agoduq))
        findViewById<ImageView>(R.id.pxuqmji_jqcfdmo).setImageResource(R.drawable.xsblw)
        findViewById<LinearLayout>(R.id.noxuhyp_ianitw).isSelected = true
        transaction.commit()
    }

    private fun onProfileTabClick(activity: MainActivity, view: View) {
        if (findViewById<LinearLayout>(R.id.buxrw_awyxt).isSelected) {
            return
        }

        val transaction = supportFragmentManager.beginTransaction()

        hideAllFragments(transaction)
        resetTabStates()

        val mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.statusBarDarkFont(true)
        mImmersionBar.init()

        if (profileFragment == null) {
            profileFragment = ProfileFragment()
            transaction.add(R.id.drfeo, profileFragment!!)
        } else {
            transaction.show(profileFragment!!)
        }

        findViewById<TextView>(R.id.lvvx_nnhnawq).setTextColor(activity.resources.getColor(R.color.agoduq))
        findViewById<ImageView>(R.id.omxtf).setImageResource(R.drawable.fraf)
        findViewById<LinearLayout>(R.id.buxrw_awyxt).isSelected = true
        transaction.commit()
    }

    /**
     * Puts all five tabs back to the unselected look: isSelected false, text colour eQqkR and the
     * unselected icon for each. The calling handler then applies the selected colour agoduq and
     * the selected icon to its own tab only.
     */
    private fun resetTabStates() {
        findViewById<LinearLayout>(R.id.erva).isSelected = false
        findViewById<LinearLayout>(R.id.xvorc_haogg).isSelected = false
        findViewById<LinearLayout>(R.id.noxuhyp_ianitw).isSelected = false
        findViewById<LinearLayout>(R.id.nhnf).isSelected = false
        findViewById<LinearLayout>(R.id.buxrw_awyxt).isSelected = false

        findViewById<TextView>(R.id.btkh_rlzdt).setTextColor(resources.getColor(R.color.eQqkR))
        findViewById<TextView>(R.id.irqwle).setTextColor(resources.getColor(R.color.eQqkR))
        findViewById<TextView>(R.id.nqpbzy).setTextColor(resources.getColor(R.color.eQqkR))
        findViewById<TextView>(R.id.jglmq_fpvl).setTextColor(resources.getColor(R.color.eQqkR))
        findViewById<TextView>(R.id.lvvx_nnhnawq).setTextColor(resources.getColor(R.color.eQqkR))

        findViewById<ImageView>(R.id.fleu_daasjyj).setImageResource(R.drawable.omave)
        findViewById<ImageView>(R.id.xlohavn_nzzynv).setImageResource(R.drawable.rzaca)
        findViewById<ImageView>(R.id.pxuqmji_jqcfdmo).setImageResource(R.drawable.xsbl)
        findViewById<ImageView>(R.id.kulzai).setImageResource(R.drawable.rdi)
        findViewById<ImageView>(R.id.omxtf).setImageResource(R.drawable.frafi)
    }

    /**
     * Only queues hide operations on the given transaction; nothing changes on screen until the
     * caller commits, and fragments that were never created are skipped.
     */
    private fun hideAllFragments(transaction: FragmentTransaction) {
        homeFragment?.let { transaction.hide(it) }
        tipsFragment?.let { transaction.hide(it) }
        marketFragment?.let { transaction.hide(it) }
        profileFragment?.let { transaction.hide(it) }
        shareFragment?.let { transaction.hide(it) }
    }

    /**
     * Requires homeFragment to be non-null. It hides any restored tab fragment and adds the home
     * fragment, or shows it when it was restored. It also marks erva selected, so the first tap on
     * that tab does nothing.
     */
    private fun selectHomeTab() {
        val mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.statusBarDarkFont(true)
        mImmersionBar.init()
        val transaction = supportFragmentManager.beginTransaction()
        // 添加当前Fragment到容器
        if (homeFragment!!.isAdded) {
            hideAllFragments(transaction)
            transaction.show(homeFragment!!)
        } else {
            transaction.add(R.id.drfeo, homeFragment!!)
        }
        transaction.commit()
        findViewById<TextView>(R.id.btkh_rlzdt).setTextColor(resources.getColor(R.color.agoduq))
        findViewById<ImageView>(R.id.fleu_daasjyj).setImageResource(R.drawable.omaver)
        findViewById<LinearLayout>(R.id.erva).isSelected = true
    }
}
