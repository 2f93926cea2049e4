// Replacement for the MPAndroidChart pieces the app calls (not served): axis label text.
package lib.chart.formatter

abstract class AxisLabelFormatter {
    abstract fun formatLabel(value: Float): String
}
