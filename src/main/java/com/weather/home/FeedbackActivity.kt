/*
 * Shows a feedback form that collects a message, an 11-character contact number and a category,
 * and sends them through FeedbackViewModel. initView wires every listener: the radio group sets
 * feedbackType and recolours four options, and the submit view checks both fields before building
 * a FeedbackRequest. observeData shows each result message from the view model as a toast and then
 * closes the screen, so a successful submit ends the activity once a result arrives. showDialog
 * creates one Dialog on first use and reuses it; its buttons either dismiss it or copy a fixed
 * text to the clipboard.
 */
package com.weather.home

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.common.model.FeedbackRequest
import com.tj.weather.cool.R
import com.weather.app.base.BaseVmActivity
import com.presentation.viewmodel.FeedbackViewModel

import org.koin.androidx.viewmodel.ext.android.getViewModel
import lib.support.ext.ColorHelper

import app.location.util.ScreenHelper
import app.location.util.ToastUtils
import common.common.ext.AppInfo
import com.core.util.DeviceUtils
import app.location.util.TextUtil

class FeedbackActivity : BaseVmActivity<FeedbackViewModel>() {
  /**
   * Null until the first showDialog call, then kept and reused for every later call.
   */
  private var feedbackDialog: Dialog? = null
  /**
   * Starts at 1, the same code the vcbq option sets, so a form sent without touching the radio
   * group goes out as type 1.
   */
  private var feedbackType = 1

  override fun createViewModel(): FeedbackViewModel {
    // Resolved through Koin with no qualifier and no parameters.
    return getViewModel(FeedbackViewModel::class, null, null)
  }

  override fun getLayoutId(): Int = R.layout.activity_feedback

  override fun observeData() {
    // The observer is tied to this activity's lifecycle, and every emission, whatever its text,
    // closes the screen.
    viewModel.feedbackResult().observe(this) { message ->
      ToastUtils.showToast(message)
      finish()
    }
  }

  /**
   * Left empty because all setup happens in initView.
   */
  override fun initData() {
  }

  override fun initView(savedInstanceState: Bundle?) {
    ScreenHelper.adjustLayout(this, findViewById<RelativeLayout>(R.id.gtvzmnc))
    ScreenHelper.initStatusBar(this)
    // A missing extra reads as 0, so only an explicit 11 picks the first title. With a null intent
    // the title keeps its layout text.
    if (intent != null) {
      if (intent.getIntExtra("jubao_type", 0) == 11) {
        findViewById<TextView>(R.id.hley_ndjvy).setText("投诉举报")
      } else {
        findViewById<TextView>(R.id.hley_ndjvy).setText("意见反馈")
      }
    }
    findViewById<TextView>(R.id.hley_ndjvy).setTextColor(Color.parseColor("#333436"))
    findViewById<ImageView>(R.id.qdttsj_wwqwzu).setOnClickListener { finish() }
    findViewById<EditText>(R.id.jqpoylu).addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable) {
      }

      override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
      }

      // Only warns and does not block typing. Once the text is 200 or more characters, every
      // further change shows the toast again.
      override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        val text = findViewById<EditText>(R.id.jqpoylu)
        if (text.text.length >= 200) {
          ToastUtils.showToast("已达到最大输入限制")
        }
      }
    })
    findViewById<EditText>(R.id.fotaowk_kwqbtb).addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable) {
      }

      override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
      }
    })
    // The checked id sets feedbackType. Only the checked button gets option_checked and the other
    // three get option_unchecked.
    val radioGroup = findViewById<RadioGroup>(R.id.xhjyt_xkzlt)
    // The checked option gets the highlight color, the others the normal one
    radioGroup.setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { group, checkedId ->
      when (checkedId) {
        // vcbq sends type 1, xtky_bzssj type 2, mcvm type 3 and auecjuf_djzkm type 99.
        R.id.vcbq -> {
          feedbackType = 1
          val firstOption = findViewById<RadioButton>(R.id.mcvm)
          var colorRes = R.color.option_unchecked
          ColorHelper.tintButton(firstOption, resources.getColor(colorRes))
          val secondOption = findViewById<RadioButton>(R.id.xtky_bzssj)
          colorRes = R.color.option_unchecked
          ColorHelper.tintButton(secondOption, resources.getColor(colorRes))
          val thirdOption = findViewById<RadioButton>(R.id.auecjuf_djzkm)
          colorRes = R.color.option_unchecked
          ColorHelper.tintButton(thirdOption, resources.getColor(colorRes))
          val fourthOption = findViewById<RadioButton>(R.id.vcbq)
          colorRes = R.color.option_checked
          ColorHelper.tintButton(fourthOption, resources.getColor(colorRes))
        }

        R.id.xtky_bzssj -> {
          feedbackType = 2
          val firstOption = findViewById<RadioButton>(R.id.mcvm)
          var colorRes = R.color.option_unchecked
          ColorHelper.tintButton(firstOption, resources.getColor(colorRes))
          val secondOption = findViewById<RadioButton>(R.id.xtky_bzssj)
          colorRes = R.color.option_checked
          ColorHelper.tintButton(secondOption, resources.getColor(colorRes))
          val thirdOption = findViewById<RadioButton>(R.id.auecjuf_djzkm)
          colorRes = R.color.option_unchecked
          ColorHelper.tintButton(thirdOption, resources.getColor(colorRes))
          val fourthOption = findViewById<RadioButton>(R.id.vcbq)
          colorRes = R.color.option_unchecked
          ColorHelper.tintButton(fourthOption, resources.getColor(colorRes))
        }

        R.id.mcvm -> {
          feedbackType = 3
          val firstOption = findViewById<RadioButton>(R.id.mcvm)
          var colorRes = R.color.option_checked
          ColorHelper.tintButton(firstOption, resources.getColor(colorRes))
          val secondOption = findViewById<RadioButton>(R.id.xtky_bzssj)
          colorRes = R.color.option_unchecked
          ColorHelper.tintButton(secondOption, resources.getColor(colorRes))
          val thirdOption = findViewById<RadioButton>(R.id.auecjuf_djzkm)
          colorRes = R.color.option_unchecked
          ColorHelper.tintButton(thirdOption, resources.getColor(colorRes))
          val fourthOption = findViewById<RadioButton>(R.id.vcbq)
          colorRes = R.color.option_unchecked
          ColorHelper.tintButton(fourthOption, resources.getColor(colorRes))
        }

        R.id.auecjuf_djzkm -> {
          // Example: checking auecjuf_djzkm stores 99, tints only that button as checked and
          // resets the other three.
          feedbackType = 99
          val firstOption = findViewById<RadioButton>(R.id.mcvm)
          var colorRes = R.color.option_unchecked
          ColorHelper.tintButton(firstOption, resources.getColor(colorRes))
          val secondOption = findViewById<RadioButton>(R.id.xtky_bzssj)
          colorRes = R.color.option_unchecked
          ColorHelper.tintButton(secondOption, resources.getColor(colorRes))
          val thirdOption = findViewById<RadioButton>(R.id.auecjuf_djzkm)
          colorRes = R.color.option_checked
          ColorHelper.tintButton(thirdOption, resources.getColor(colorRes))
          val fourthOption = findViewById<RadioButton>(R.id.vcbq)
          colorRes = R.color.option_unchecked
          ColorHelper.tintButton(fourthOption, resources.getColor(colorRes))
        }

        else -> return@OnCheckedChangeListener
      }
    })
    findViewById<ImageView>(R.id.qdttsj_wwqwzu).setImageResource(R.drawable.ic_back)
    findViewById<ImageView>(R.id.qdttsj_wwqwzu).setOnClickListener { finish() }
    // Checks run in order: the raw contact length must be exactly 11, then the content must be
    // non-blank, then the contact must be non-blank and 11 long again. Any failure after the first
    // ends at the shared toast below.
    findViewById<TextView>(R.id.pmolje).setOnClickListener {
      val phoneText = findViewById<EditText>(R.id.fotaowk_kwqbtb).getText().toString()
      if (phoneText.length != 11) {
        ToastUtils.showToast("请输入正确的手机号码")
        return@setOnClickListener
      }
      val contentText = findViewById<EditText>(R.id.jqpoylu).getText().toString()
      // trim with it <= ' ' strips spaces and control characters from both ends, so content of
      // only whitespace counts as empty.
      if (!TextUtil.isEmpty(contentText.trim { it <= ' ' })) {
        val contactText = findViewById<EditText>(R.id.fotaowk_kwqbtb).getText().toString()
        if (!TextUtil.isEmpty(contactText.trim { it <= ' ' }) && findViewById<EditText>(R.id.fotaowk_kwqbtb).getText()
            .toString().length == 11
        ) {
          // Fields come from the fixed app source, AppInfo's version name, DeviceUtils' device id,
          // and the trimmed form values.
          val feedbackRequest = FeedbackRequest()
          feedbackRequest.setAppSource("hxtq")
          feedbackRequest.setAppVersion(AppInfo.versionName())
          feedbackRequest.setDeviceId(DeviceUtils.deviceId())
          val content = findViewById<EditText>(R.id.jqpoylu).getText().toString()
          feedbackRequest.setContent(content.trim { it <= ' ' })
          val contact = findViewById<EditText>(R.id.fotaowk_kwqbtb).getText().toString()
          feedbackRequest.setContactInformation(contact.trim { it <= ' ' })
          feedbackRequest.setFeedbackType(feedbackType)
          // Returns right away; the screen closes later, when feedbackResult emits and observeData
          // finishes the activity.
          viewModel.submit(feedbackRequest)
          return@setOnClickListener
        }
      }
      // Reached when the content is blank or the second contact check fails.
      ToastUtils.showToast("反馈内容或者联系人不能为空")
    }
    findViewById<TextView>(R.id.xxkvchx).setOnClickListener { showDialog() }
  }

  fun showDialog() {
    // Builds the dialog only once so repeated taps reuse the same instance.
    if (feedbackDialog == null) {
      feedbackDialog = Dialog(this@FeedbackActivity, R.style.ContactDialog)
    }
    feedbackDialog!!.apply {
      // The content view is set on every call, so the click listeners below are bound again to
      // fresh views each time.
      setContentView(R.layout.dialog_contact)
      findViewById<View>(R.id.xsnc_jyxml).setOnClickListener { feedbackDialog!!.dismiss() }
      findViewById<View>(R.id.zeu_yckdi).setOnClickListener {
        // Puts the fixed text on the clipboard under the label "Label". The toast uses the
        // application context, and the dialog stays open afterwards.
        getSystemService(CLIPBOARD_SERVICE).let { systemService ->
          (systemService as ClipboardManager).setPrimaryClip(
            ClipData.newPlainText("Label",
              "123456789"))
          Toast.makeText(this@FeedbackActivity.getApplication(), "复制成功", 0).show()
        }
      }
      // A tap outside the dialog closes it, the same as the xsnc_jyxml button.
      setCanceledOnTouchOutside(true)
      show()
    }
  }
}
