/*
 * Opens an agreement page. showPage passes the key and title as extras, and AgreementActivity
 * reads them back to set its title and load the matching text.
 */
package common.web.core.page

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import com.jalvalia.tabs.base.BaseActivity
import com.tj.weather.cool.R

/** The agreement pages, one text each under assets/agreements/<key>.txt. */
object AgreementPages {
    fun showPage(activity: Activity, key: String, title: String) {
        activity.startActivity(Intent(activity, AgreementActivity::class.java).putExtra("key", key).putExtra("title", title))
    }
}

class AgreementActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_agreement

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.hley_ndjvy).text = intent.getStringExtra("title")
        // The back button only finishes this screen.
        findViewById<ImageButton>(R.id.jahms_lqxbdi).setOnClickListener { finish() }
        val key = intent.getStringExtra("key")
        // The key names the asset file, and a file that is not there makes open throw. use closes
        // the reader once the whole text has been read.
        findViewById<TextView>(R.id.result_text).text =
            assets.open("agreements/$key.txt").bufferedReader().use { it.readText() }
    }
}
