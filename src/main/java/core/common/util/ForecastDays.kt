/*
 * Trims a forecast list in place.
 */
package core.common.util

/**
 * The forecast list starts with yesterday; the screens show the days from today on, so the first
 * entry is dropped.
 */
object ForecastDays {
    fun <T> dropYesterday(days: MutableList<T>) {
        // The guard is needed because removeAt(0) throws on an empty list.
        if (days.isNotEmpty()) days.removeAt(0)
    }
}
