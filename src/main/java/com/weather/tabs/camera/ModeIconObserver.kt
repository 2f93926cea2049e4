/*
 * Acts as a property delegate that, after each change of the mode value, sets the icon of one
 * image view in the activity: mode 1 shows the multi-capture icon, and any other value shows the
 * single-capture icon.
 */
package com.weather.tabs.camera
import com.jalvalia.tabs.camera.ComicCameraActivity

import android.widget.ImageView

import com.tj.weather.cool.R

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * 属性观察者
 * 观察模式值的变化并更新UI图标
 */
internal class ModeIconObserver(
    initialValue: Any,
    private val activity: ComicCameraActivity
) : ObservableProperty<Any>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: Any, newValue: Any) {
        // A value that is not a Number makes this cast throw ClassCastException.
        val modeInt = (newValue as Number).toInt()
        val oldModeInt = (oldValue as Number).toInt()
        
        val imageView = activity.findViewById<ImageView>(R.id.fjdm)
        val iconResId = if (modeInt == 1) {
            R.drawable.ic_capture_multi
        } else {
            R.drawable.ic_capture_single
        }
        imageView.setImageResource(iconResId)
    }
}
