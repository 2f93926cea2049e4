/*
 * Parses and formats dates with a new SimpleDateFormat in the China locale on every call. It also
 * derives weekday names and year-month-day parts.
 */
package core.common.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {
    private val weekdays = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")

    /** Null for a null or unparsable text. */
    fun parseDate(text: String?, pattern: String): Date? {
        if (text.isNullOrEmpty()) return null
        return try {
            SimpleDateFormat(pattern, Locale.CHINA).parse(text)
        } catch (e: ParseException) {
            null
        }
    }

    /** Empty for a null date. */
    fun formatDate(date: Date?, pattern: String): String =
        if (date == null) "" else SimpleDateFormat(pattern, Locale.CHINA).format(date)

    fun dateToStr(date: Date?, pattern: String): String = formatDate(date, pattern)

    /** The weekday of a "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" date, e.g. "周三". */
    fun dateToStr(text: String?): String {
        // The full pattern is tried first, and a date-only text that fails it is parsed by the
        // short one. A text neither pattern parses gives an empty string.
        val date = parseDate(text, "yyyy-MM-dd HH:mm:ss") ?: parseDate(text, "yyyy-MM-dd") ?: return ""
        val calendar = Calendar.getInstance().apply { time = date }
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes weekdays
        // from 周日.
        return weekdays[calendar.get(Calendar.DAY_OF_WEEK) - 1]
    }

    /** Year, month (1-12) and day; today for a null date. */
    fun toDateParts(date: Date?): IntArray {
        val calendar = Calendar.getInstance().apply { time = date ?: Date() }
        // Calendar months are zero-based, hence + 1. The default time zone decides which day a
        // moment falls on.
        return intArrayOf(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
    }

    /**
     * Takes milliseconds since the epoch and shows them to the minute in the default time zone.
     */
    fun format(millis: Long): String = formatDate(Date(millis), "yyyy-MM-dd HH:mm")
}
