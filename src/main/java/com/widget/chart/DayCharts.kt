/*
 * Draws per-day forecast charts in a custom view. DayChart gives each day an equal column, prints
 * the short date along the bottom and hands the space above to a subclass's drawDays. setData
 * copies the list and asks for a redraw. The one paint is shared, so text settings made in onDraw
 * carry into drawDays, and subclasses set only their colour and stroke.
 */
package com.widget.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.data.model.weather.DayWeather

/** A chart of the days, one column each, with the weekday-less date under each column. */
abstract class DayChart(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    protected var days: List<DayWeather> = emptyList()
    protected val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    protected val density = resources.displayMetrics.density

    fun setData(days: List<DayWeather>) {
        // Copied so later changes to the caller's list show only after setData is called again.
        this.days = ArrayList(days)
        invalidate()
    }

    /**
     * Centre of column i: with width 700 and 7 days, column 0 is at 50 and column 6 at 650.
     */
    protected fun columnX(i: Int) = width * (i + 0.5f) / days.size

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Besides skipping an empty chart, this keeps columnX and RainChart's width division from
        // dividing by zero.
        if (days.isEmpty()) return
        paint.color = Color.GRAY
        paint.textSize = 10 * density
        paint.textAlign = Paint.Align.CENTER
        // takeLast(5) keeps the month-day tail of a yyyy-MM-dd text, and a null date prints
        // nothing.
        days.forEachIndexed { i, day -> canvas.drawText(day.predictDate?.takeLast(5) ?: "", columnX(i), height - 2 * density, paint) }
        // bottom leaves 16dp for the date row. Subclasses draw above it with the paint still
        // centred at 10dp text.
        drawDays(canvas, height - 16 * density)
    }

    abstract fun drawDays(canvas: Canvas, bottom: Float)
}

/** Day and night temperatures as two lines. */
class TemperatureChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : DayChart(context, attrs) {
    override fun drawDays(canvas: Canvas, bottom: Float) {
        // A missing or non-numeric temperature plots as 0.
        val day = days.map { it.tempDay?.toIntOrNull() ?: 0 }
        val night = days.map { it.tempNight?.toIntOrNull() ?: 0 }
        val max = (day + night).maxOrNull() ?: 0
        val min = (day + night).minOrNull() ?: 0
        val top = 16 * density
        // Maps max to top and min to bottom. With min 10, max 20, top 16 and bottom 200, a value
        // of 15 lands at 200 - 5 * 184 / 10 = 108. Equal extremes sit midway, which avoids
        // dividing by zero.
        fun y(t: Int) = if (max == min) (top + bottom) / 2 else bottom - (t - min) * (bottom - top) / (max - min)
        paint.strokeWidth = 2 * density
        // The day series is drawn first and the night series second, so the night line covers the
        // day line where they meet.
        for ((values, color) in listOf(day to Color.parseColor("#FF7E00"), night to Color.parseColor("#3E92FF"))) {
            paint.color = color
            for (i in values.indices) {
                if (i > 0) canvas.drawLine(columnX(i - 1), y(values[i - 1]), columnX(i), y(values[i]), paint)
                canvas.drawCircle(columnX(i), y(values[i]), 3 * density, paint)
                canvas.drawText("${values[i]}°", columnX(i), y(values[i]) - 6 * density, paint)
            }
        }
    }
}

/** A bar for each rainy day (a condition with "雨"), none for a dry one. */
class RainChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : DayChart(context, attrs) {
    override fun drawDays(canvas: Canvas, bottom: Float) {
        paint.color = Color.parseColor("#3E92FF")
        // width / days.size is integer division before / 4f. Width 700 with 7 days gives 25, so
        // each bar is half a column wide.
        val half = width / days.size / 4f
        days.forEachIndexed { i, day ->
            if (day.conditionDay?.contains("雨") == true) {
                // Bars run from a third of bottom down to bottom, so every rainy day gets the same
                // height.
                canvas.drawRect(columnX(i) - half, bottom / 3, columnX(i) + half, bottom, paint)
                canvas.drawText(day.conditionDay, columnX(i), bottom / 3 - 4 * density, paint)
            }
        }
    }
}
