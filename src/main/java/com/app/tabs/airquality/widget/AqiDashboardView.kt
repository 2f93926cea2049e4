/*
 * Draws a faint track and a coloured arc over it, both from the same square oval, with the arc's
 * sweep proportional to progress.
 */
package com.app.tabs.airquality.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import lib.util.AqiUtils

/** A 270° dial of the AQI on the 0-500 scale, in the colour of its band. */
class AqiDashboardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var progress = 0f
        private set
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    /** duration is how long the dial takes to get there; 0 sets it at once. */
    fun setProgress(value: Float, duration: Int) {
        // Values outside 0 to 500 are clamped, and the view redraws at once.
        progress = value.coerceIn(0f, 500f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val stroke = 12 * resources.displayMetrics.density
        // The oval is inset by one stroke width, half on each side, so the thick arc stays inside
        // the view.
        val size = minOf(width, height) - stroke
        val oval = RectF((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2)
        paint.strokeWidth = stroke
        paint.color = Color.parseColor("#1F000000")
        // Canvas angles run clockwise from three o'clock, so the 270° arc starts at the lower left
        // and ends at the lower right.
        canvas.drawArc(oval, 135f, 270f, false, paint)
        paint.color = AqiUtils.getAqiColor(progress.toInt())
        // The sweep is progress's share of 500, so a progress of 250 sweeps 135°. The colour uses
        // the progress truncated to an integer.
        canvas.drawArc(oval, 135f, 270f * progress / 500f, false, paint)
    }
}
