/*
 * Feeds drawable resource ids to a banner carousel, with one full-size image view per page.
 */
package com.widgets.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.youth.banner.adapter.BannerAdapter

/** Banner pages showing one image resource each. */
class BannerImageAdapter(images: List<Int>) : BannerAdapter<Int, BannerImageAdapter.Holder>(images) {
    class Holder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): Holder {
        val imageView = ImageView(parent.context)
        /**
         * Each page fills the banner. FIT_CENTER scales the image to fit inside it while keeping
         * its proportions, so empty margins can show.
         */
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        return Holder(imageView)
    }

    override fun onBindView(holder: Holder, data: Int, position: Int, size: Int) {
        // Holders are reused across pages, so the image is set again on every bind.
        holder.imageView.setImageResource(data)
    }
}
