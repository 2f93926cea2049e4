/*
 * Converts a Gregorian day to a lunar month and day. lunar counts whole days since the first day
 * of lunar 1900, then subtracts whole lunar years, then months. A leap month is placed right after
 * the month with the same number, and what remains is the day. The helpers read month lengths from
 * the year's table entry, and the names come from the three text tables.
 */
package core.common.util

import java.util.Calendar
import java.util.TimeZone

/**
 * Gregorian to Chinese lunar dates for 1900-2049, from the usual table: per year, bits 4-15 mark
 * the 30-day months, the low 4 bits the leap month and bit 16 a 30-day leap month.
 */
object LunarUtils {
    /**
     * Indexed by year - 1900, with 150 entries. lunar keeps every year it passes to the helpers
     * below 2050, so they stay in range.
     */
    private val info = intArrayOf(
        0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
        0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
        0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
        0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
        0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
        0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
        0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
        0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
        0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
        0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
        0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
        0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
        0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
        0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
        0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0
    )
    private val months = arrayOf("正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊")
    private val tens = arrayOf("初", "十", "廿", "三")
    private val units = arrayOf("一", "二", "三", "四", "五", "六", "七", "八", "九", "十")

    private fun leapMonth(year: Int) = info[year - 1900] and 0xf

    private fun leapDays(year: Int) =
        if (leapMonth(year) == 0) 0 else if (info[year - 1900] and 0x10000 != 0) 30 else 29

    /**
     * Bits are read from high to low: month 1 tests 0x8000 and month 12 tests 0x10.
     */
    private fun monthDays(year: Int, month: Int) = if (info[year - 1900] and (0x10000 shr month) != 0) 30 else 29

    private fun yearDays(year: Int): Int {
        // 348 is twelve 29-day months. The loop adds one day per set bit from 0x8000 down to 0x10,
        // then the leap month's days are added.
        var sum = 348
        var bit = 0x8000
        while (bit > 0x8) {
            if (info[year - 1900] and bit != 0) sum++
            bit = bit shr 1
        }
        return sum + leapDays(year)
    }

    /** The lunar month ("闰" before a leap one) and day, e.g. ["腊月", "初六"]; empty out of range. */
    fun lunar(year: Int, month: Int, day: Int): Array<String> {
        if (year < 1900 || year > 2049) return arrayOf("", "")
        val utc = TimeZone.getTimeZone("UTC")
        // Both calendars are cleared and set at midnight UTC. Their difference is then a whole
        // number of 24-hour days, with no daylight-saving shift.
        val start = Calendar.getInstance(utc).apply { clear(); set(1900, 0, 31) }
        val date = Calendar.getInstance(utc).apply { clear(); set(year, month - 1, day) }
        var offset = ((date.timeInMillis - start.timeInMillis) / 86_400_000L).toInt()
        var lunarYear = 1900
        while (lunarYear < 2050 && offset >= yearDays(lunarYear)) {
            offset -= yearDays(lunarYear)
            lunarYear++
        }
        // A day before the start gives a negative offset, which skips the year loop. A day past
        // the table leaves lunarYear at 2050. Both cases give empty names.
        if (offset < 0 || lunarYear >= 2050) return arrayOf("", "")
        val leap = leapMonth(lunarYear)
        var lunarMonth = 1
        var isLeap = false
        while (true) {
            val days = if (isLeap) leapDays(lunarYear) else monthDays(lunarYear, lunarMonth)
            if (offset < days) break
            offset -= days
            // Once the month numbered leap is used up, its leap month comes next and lunarMonth
            // stays the same. After that leap month, counting goes on with the next number.
            if (leap == lunarMonth && !isLeap) {
                isLeap = true
            } else {
                isLeap = false
                lunarMonth++
            }
        }
        // offset now counts days into the month, so offset 0 is day 1.
        val lunarDay = offset + 1
        // Days 10, 20 and 30 have their own names. Other days join tens[day / 10] and units[(day -
        // 1) % 10]: 6 gives 初六, 15 gives 十五 and 21 gives 廿一.
        val dayName = when (lunarDay) {
            10 -> "初十"
            20 -> "二十"
            30 -> "三十"
            else -> tens[lunarDay / 10] + units[(lunarDay - 1) % 10]
        }
        // months[lunarMonth - 1] makes month 11 冬月 and month 12 腊月.
        return arrayOf((if (isLeap) "闰" else "") + months[lunarMonth - 1] + "月", dayName)
    }
}
