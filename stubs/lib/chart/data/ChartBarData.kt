// Replacement for the MPAndroidChart pieces the app calls (not served): the bars and their style.
package lib.chart.data

import android.graphics.Color
import com.github.mikephil.charting.data.BarEntry

class ChartBarDataSet(val entries: List<BarEntry>, val label: String) {
    var valueTextColor = Color.BLACK
        private set
    var valueTextSize = 10f
        private set
    var colors: List<Int> = listOf(Color.GRAY)
        private set
    var drawValues = true
        private set
    var barBorderWidth = 0f
        private set
    var barBorderColor = Color.WHITE
        private set

    fun setValueTextColor(color: Int) { valueTextColor = color }
    fun setValueTextSize(size: Float) { valueTextSize = size }
    fun setColors(colors: List<Int>) { this.colors = colors }
    fun setDrawValues(draw: Boolean) { drawValues = draw }
    /**
     * Border width and colour are only stored, since BarChartView draws no bar borders, while
     * MPAndroidChart outlines each bar with them.
     */
    fun setBarBorderWidth(width: Float) { barBorderWidth = width }
    fun setBarBorderColor(color: Int) { barBorderColor = color }
}

class ChartBarData(val dataSet: ChartBarDataSet) {
    /** Width of a bar as a fraction of one x unit. */
    var barWidth = 0.85f
        private set

    fun setBarWidth(width: Float) { barWidth = width }
}
