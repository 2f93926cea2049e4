/*
 * Shows recognized text entries one at a time in an editable field, with a counter and
 * previous/next arrows to step through them. A 1-based index is the shared state: initViews fills
 * the field from entry index-1, the arrow handlers move the index and refresh the counter and
 * arrows, and a text watcher writes each edit back into the current entry. Other controls copy or
 * translate the trimmed field text, toggle an image panel or start a camera scan, and action codes
 * go to an optional listener. Every view lookup goes through requireView, so the handlers work
 * only once the view exists.
 */
package com.obmeren.tabs.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.tj.weather.cool.R
import com.tools.tabs.data.bean.WordsResultBean

import app.location.util.ToastUtils
import app.camera.util.CameraScanLauncher
import app.translate.util.text.launcher.TranslateLauncher

/**
 * When words is null, initViews skips filling the field and wiring the arrows and poukl. The copy,
 * translate and scan controls are still wired. The entries are edited in place by the text
 * watcher, so any holder of the same list sees the edits.
 */
class WordsReviewFragment(val mContext: Context, var words: List<WordsResultBean>?) : BaseFragment() {
    var listener: OnIndexChangeListener? = null
    /**
     * 1-based position of the current entry. With 3 entries and index 2, the counter reads "2/3"
     * and the field shows words[1].
     */
    private var index = 1


    /**
     * The selected state of poukl decides the mode. Selected swaps its icon and label, hides
     * iciyxg_ziuj and starts a scan. Unselected restores both.
     */
    private fun onHideImageClick(view: View) {
        requireView().findViewById<TextView>(R.id.poukl).setSelected(!requireView().findViewById<TextView>(R.id.poukl).isSelected)

        if (requireView().findViewById<TextView>(R.id.poukl).isSelected) {
            requireView().findViewById<TextView>(R.id.poukl).setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.ic_hide_image), null)
            requireView().findViewById<TextView>(R.id.poukl).setText("隐藏图片")
            requireView().findViewById<LinearLayout>(R.id.iciyxg_ziuj).setVisibility(View.GONE)
            // The callback is empty, so this scan reports nothing to the listener.
            CameraScanLauncher.launch(mContext as Activity) {}
        } else {
            requireView().findViewById<TextView>(R.id.poukl).setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.ic_check_image), null)
            requireView().findViewById<TextView>(R.id.poukl).setText("校验图片")
            requireView().findViewById<LinearLayout>(R.id.iciyxg_ziuj).setVisibility(View.VISIBLE)
        }
    }

    private fun onCopyClick(view: View) {
        val clipboard = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Only the trimmed field text is copied, so leading and trailing whitespace is dropped.
        val clip = ClipData.newPlainText("试卷分析", requireView().findViewById<EditText>(R.id.dmifoxd_sbmkkmr).text.toString().trim())
        clipboard.setPrimaryClip(clip)

        ToastUtils.showToast("复制成功")
    }

    private fun onRequestImageClick(view: View) {
        CameraScanLauncher.launch(mContext as Activity, {
            // Code 1 is sent and the fragment is dismissed only when a listener is set. With no
            // listener, the scan finishes and the fragment stays open.
            listener?.run {
                this.onIndexChanged(1)
                dismiss()
            }
        })
    }

    private fun onPrevClick(view: View) {
        // The index must change before setText below. setText fires the watcher, which writes into
        // entry index-1. Going from 2 to 1, it writes the trimmed words[0] back into words[0]
        // rather than into words[1].
        index--
        requireView().findViewById<TextView>(R.id.rhuueaw).setText("$index/${words!!.size}")
        requireView().findViewById<EditText>(R.id.dmifoxd_sbmkkmr).setText(words!!.get(index - 1).words)
        updateNavButtons()

        listener?.onIndexChanged(3)
    }

    private fun onCloseClick(view: View) {
        listener?.onIndexChanged(0)
    }

    private fun onNextClick(view: View) {
        index++
        requireView().findViewById<TextView>(R.id.rhuueaw).setText("$index/${words!!.size}")
        requireView().findViewById<EditText>(R.id.dmifoxd_sbmkkmr).setText(words!!.get(index - 1).words)
        updateNavButtons()

        listener?.onIndexChanged(4)
    }

    private fun onTranslateClick(view: View) {
        TranslateLauncher.translate(mContext, requireView().findViewById<EditText>(R.id.dmifoxd_sbmkkmr).text.toString().trim())
    }

    override fun onActivityCreated(view: android.view.View, savedInstanceState: Bundle?) {
        // initViews is called here because it needs the fragment's view.
        super.onCreate(savedInstanceState)
        initViews()
    }

    @SuppressLint("SuspiciousIndentation")
    fun initViews() {
        requireView().findViewById<ImageView>(R.id.qdttsj_wwqwzu).setOnClickListener { view: View -> onCloseClick(view) }
        if (words != null) {
            // This setText also fires the watcher, which stores the trimmed text back into the
            // same entry.
            requireView().findViewById<EditText>(R.id.dmifoxd_sbmkkmr).setText(words!!.get(index - 1).words)
            // The nav row and counter are shown only for more than one entry. Otherwise niih keeps
            // its layout visibility.
            if (words!!.size > 1) {
                requireView().findViewById<LinearLayout>(R.id.niih).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.rhuueaw).setText("$index/${words!!.size}")
            }
            requireView().findViewById<TextView>(R.id.rhuueaw).isSelected = false
            requireView().findViewById<TextView>(R.id.poukl).setOnClickListener { view: View -> onHideImageClick(view) }
            requireView().findViewById<ImageView>(R.id.ylmwct).setOnClickListener { view: View -> onPrevClick(view) }
            requireView().findViewById<ImageView>(R.id.ztvnzkj).setOnClickListener { view -> onNextClick(view) }
        }
        requireView().findViewById<TextView>(R.id.vqwzdsv_noblq).setOnClickListener { view -> onCopyClick(view) }
        requireView().findViewById<TextView>(R.id.dxxxq_tecko).setOnClickListener { view -> onTranslateClick(view) }
        requireView().findViewById<LinearLayout>(R.id.wzmvxb_uyqt).setOnClickListener { view: View -> onRequestImageClick(view) }
        requireView().findViewById<EditText>(R.id.dmifoxd_sbmkkmr).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Saves the trimmed edit into whichever entry index points at when the text
                // changes.
                words!!.get(index - 1).words = s.toString().trim()
            }
        })
    }

    /**
     * Chooses arrow states from index. At 1, previous is disabled. At the last entry, next is
     * disabled. Otherwise both are enabled. With 3 entries and index 3, ylmwct is enabled and
     * ztvnzkj is disabled.
     */
    fun updateNavButtons() {
        if (index == 1) {
            requireView().findViewById<ImageView>(R.id.ylmwct).isEnabled = false
            requireView().findViewById<ImageView>(R.id.ylmwct).setImageResource(R.drawable.arrow_prev_disabled)
            requireView().findViewById<ImageView>(R.id.ztvnzkj).isEnabled = true
            requireView().findViewById<ImageView>(R.id.ztvnzkj).setImageResource(R.drawable.arrow_next)
        } else if (index == words!!.size) {
            requireView().findViewById<ImageView>(R.id.ylmwct).isEnabled = true
            requireView().findViewById<ImageView>(R.id.ylmwct).setImageResource(R.drawable.arrow_prev)
            requireView().findViewById<ImageView>(R.id.ztvnzkj).isEnabled = false
            requireView().findViewById<ImageView>(R.id.ztvnzkj).setImageResource(R.drawable.arrow_next_disabled)
        } else {
            requireView().findViewById<ImageView>(R.id.ylmwct).isEnabled = true
            requireView().findViewById<ImageView>(R.id.ylmwct).setImageResource(R.drawable.arrow_prev)
            requireView().findViewById<ImageView>(R.id.ztvnzkj).isEnabled = true
            requireView().findViewById<ImageView>(R.id.ztvnzkj).setImageResource(R.drawable.arrow_next)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_words_review
    }

    // Receives an action code: 0 close, 1 after the launcher callback, 3 previous, 4 next.
    fun interface OnIndexChangeListener {
        /**
         * The value passed is one of the action codes above, not the entry position.
         */
        fun onIndexChanged(index: Int)
    }
}
