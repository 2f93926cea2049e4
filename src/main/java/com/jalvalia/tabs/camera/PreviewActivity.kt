/*
 * Pages through the paths passed in under imageUriList with a ViewPager2 backed by PhotoAdapter,
 * and keeps the title in step with the shown page; the close button just finishes.
 */
package com.jalvalia.tabs.camera

import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.jalvalia.smngsg.sdanemgseg.danmsdfad.PhotoAdapter
import com.jalvalia.tabs.base.BaseActivity
import com.tj.weather.cool.R

/** The images of "imageUriList", one page each, with "n/N" in the title. */
class PreviewActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_preview

    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra gives an empty list, so the pager has no pages and the title reads 0/0.
        val images = intent.getStringArrayListExtra("imageUriList") ?: arrayListOf()
        val title = findViewById<TextView>(R.id.hley_ndjvy)
        findViewById<ImageButton>(R.id.jahms_lqxbdi).setOnClickListener { finish() }
        val adapter = PhotoAdapter(this)
        val pager = findViewById<ViewPager2>(R.id.jrpxsel)
        pager.adapter = adapter
        adapter.setList(images)
        title.text = if (images.isEmpty()) "0/0" else "1/${images.size}"
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Positions are zero-based: with three images, selecting position 1 shows 2/3.
                title.text = "${position + 1}/${images.size}"
            }
        })
    }
}
