/*
 * Shows a recognition result from the intent as text. typeResult chooses which extra to read and
 * which title to show, the result becomes one label-and-value line per field, and every way out
 * sets a result code before finishing.
 */
package com.jalvalia.tabs.ui

import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import com.jalvalia.tabs.base.BaseActivity
import com.tj.weather.cool.R
import com.tools.tabs.data.bean.ResultResponse
import com.tools.tabs.data.bean.WordsResultBean

/**
 * A recognition result: typeResult 0 a wine, 1 a business licence. "Again" answers 778,
 * done and back answer 779.
 */
class ResultActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_result

    @Suppress("UNCHECKED_CAST")
    override fun initView(savedInstanceState: Bundle?) {
        // A missing typeResult counts as 0.
        val text = if (intent.getIntExtra("typeResult", 0) == 0) {
            findViewById<TextView>(R.id.hley_ndjvy).text = "红酒识别结果"
            // Blank fields are dropped from the text: if only the name and country are set, two
            // lines show, and a missing extra gives empty text.
            val wine = intent.getSerializableExtra("redWineResult") as ResultResponse?
            listOf(
                "名称" to wine?.wineNameCn, "英文名" to wine?.wineNameEn, "国家" to wine?.countryCn,
                "产区" to wine?.regionCn, "酒庄" to wine?.wineryCn, "颜色" to wine?.color,
                "葡萄" to wine?.grapeCn, "介绍" to wine?.description
            ).filter { !it.second.isNullOrEmpty() }.joinToString("\n") { "${it.first}：${it.second}" }
        } else {
            findViewById<TextView>(R.id.hley_ndjvy).text = "营业执照核验结果"
            // Lines follow the map's own iteration order. A missing map gives empty text, and a
            // null words value shows as nothing after its label.
            val fields = intent.getSerializableExtra("businessLicenseResult") as Map<String, WordsResultBean>?
            fields?.entries?.joinToString("\n") { "${it.key}：${it.value.words ?: ""}" } ?: ""
        }
        findViewById<TextView>(R.id.result_text).text = text
        // Back goes through onBackPressed, so it also answers 779.
        findViewById<ImageButton>(R.id.jahms_lqxbdi).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.result_again).setOnClickListener {
            setResult(778)
            finish()
        }
        findViewById<TextView>(R.id.result_done).setOnClickListener {
            setResult(779)
            finish()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        setResult(779)
        super.onBackPressed()
    }
}
