// Replacement for MPAndroidChart's bar chart (not served): draws the bars of its data between the
// axis limits, with the value over each bar and the formatted x labels under them.
package chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import lib.chart.components.ChartComponent
import lib.chart.components.ChartXAxis
import lib.chart.components.ChartYAxis
import lib.chart.data.ChartBarData

class BarChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    val xAxis = ChartXAxis()
    val axisLeft = ChartYAxis()
    val axisRight = ChartYAxis()
    val description = ChartComponent()
    val legend = ChartComponent()
    var data: ChartBarData? = null
        private set
    private var noDataText = ""
    private var bottomOffset = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setNoDataText(text: String) { noDataText = text }
    /**
     * Scaling, double-tap zoom and the visible x range are ignored here, while MPAndroidChart
     * applies them to touch zoom and the shown window.
     */
    fun setScaleEnabled(enabled: Boolean) {}
    fun setDoubleTapToZoomEnabled(enabled: Boolean) {}
    /**
     * Only the bottom offset is kept, while MPAndroidChart pads all four sides.
     */
    fun setExtraOffsets(left: Float, top: Float, right: Float, bottom: Float) { bottomOffset = bottom }
    /**
     * Redraws at once without animating, while MPAndroidChart animates the bars over the given
     * milliseconds.
     */
    fun animateXY(durationX: Int, durationY: Int) = invalidate()
    fun setVisibleXRange(min: Float, max: Float) {}
    fun setData(data: ChartBarData) { this.data = data }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val set = data?.dataSet
        val density = resources.displayMetrics.density
        if (set == null || set.entries.isEmpty()) {
            paint.color = Color.GRAY
            paint.textSize = 14 * density
            canvas.drawText(noDataText, 0f, height / 2f, paint)
            return
        }
        val xMin = if (xAxis.axisMinimum.isNaN()) -0.5f else xAxis.axisMinimum
        val xMax = if (xAxis.axisMaximum.isNaN()) set.entries.size - 0.5f else xAxis.axisMaximum
        val yMin = if (axisLeft.axisMinimum.isNaN()) 0f else axisLeft.axisMinimum
        val yMax = if (axisLeft.axisMaximum.isNaN()) set.entries.maxOf { it.y } else axisLeft.axisMaximum
        val labelSpace = xAxis.textSize * density + bottomOffset * density
        val chartHeight = height - labelSpace
        val unit = width / (xMax - xMin)
        set.entries.forEachIndexed { i, entry ->
            val centre = (entry.x - xMin) * unit
            val half = data!!.barWidth * unit / 2
            val top = chartHeight * (1 - (entry.y - yMin) / (yMax - yMin))
            paint.color = set.colors[i % set.colors.size]
            canvas.drawRect(centre - half, top, centre + half, chartHeight, paint)
            if (set.drawValues) {
                paint.color = set.valueTextColor
                paint.textSize = set.valueTextSize * density
                canvas.drawText(entry.data?.toString() ?: entry.y.toString(), centre - half, top - 2 * density, paint)
            }
            paint.color = xAxis.textColor
            paint.textSize = xAxis.textSize * density
            canvas.drawText(xAxis.valueFormatter?.formatLabel(entry.x) ?: entry.x.toString(), centre - half, height.toFloat() - bottomOffset * density / 2, paint)
        }
    }
}
