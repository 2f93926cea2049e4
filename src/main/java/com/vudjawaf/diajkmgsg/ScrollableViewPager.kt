/*
 * One flag gates both touch paths. When it is off, the pager neither intercepts its children's
 * touches nor handles its own, so swipes do nothing while setCurrentItem still changes pages.
 */
package com.vudjawaf.diajkmgsg

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/** A ViewPager whose swiping can be turned off. */
class ScrollableViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    private var scrollable = true

    fun setScroll(scrollable: Boolean) {
        this.scrollable = scrollable
    }

    /**
     * && short-circuits, so the super method is not called at all while scrolling is off.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = scrollable && super.onInterceptTouchEvent(ev)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean = scrollable && super.onTouchEvent(ev)
}
