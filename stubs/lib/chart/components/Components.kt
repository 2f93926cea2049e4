// Replacement for the MPAndroidChart pieces the app calls (not served): axes, description and
// legend settings that BarChartView reads when it draws.
package lib.chart.components

import android.graphics.Color
import lib.chart.formatter.AxisLabelFormatter

open class ChartComponent {
    var enabled = true
        private set

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}

open class ChartAxis : ChartComponent() {
    var axisMinimum = Float.NaN
        private set
    var axisMaximum = Float.NaN
        private set
    var drawGridLines = true
        private set
    var textSize = 10f
        private set
    /**
     * Axis text defaults to grey here, while MPAndroidChart defaults to black.
     */
    var textColor = Color.GRAY
        private set

    fun setAxisMinimum(value: Float) { axisMinimum = value }
    fun setAxisMaximum(value: Float) { axisMaximum = value }
    fun setDrawGridLines(draw: Boolean) { drawGridLines = draw }
    /**
     * The size is stored as given, while MPAndroidChart clamps it to 6..24 and converts it from
     * dp.
     */
    fun setTextSize(size: Float) { textSize = size }
    fun setTextColor(color: Int) { textColor = color }
}

class ChartXAxis : ChartAxis() {
    enum class Position { TOP, BOTTOM }

    var position = Position.TOP
        private set
    var labelCount = 6
        private set
    var granularity = 1f
        private set
    var yOffset = 5f
        private set
    var valueFormatter: AxisLabelFormatter? = null
        private set

    fun setPosition(position: Position) { this.position = position }
    fun setLabelCount(count: Int) { labelCount = count }
    fun setGranularity(value: Float) { granularity = value }
    fun setYOffset(value: Float) { yOffset = value }
    fun setValueFormatter(formatter: AxisLabelFormatter) { valueFormatter = formatter }
}

class ChartYAxis : ChartAxis() {
    enum class LabelPosition { INSIDE_CHART, OUTSIDE_CHART }

    var labelPosition = LabelPosition.OUTSIDE_CHART
        private set

    fun setPosition(position: LabelPosition) { labelPosition = position }
}
