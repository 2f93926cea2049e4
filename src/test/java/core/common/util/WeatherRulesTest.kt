/*
 * Checks three helpers against fixed examples. LunarUtils.lunar turns a Gregorian date into lunar
 * month and day names, AqiUtils maps index and pollutant values to level names and colours, and
 * DateUtils parses dates, formats them and names weekdays.
 */
package core.common.util

import lib.util.AqiUtils
import org.junit.Assert.assertEquals
import org.junit.Test

class WeatherRulesTest {
    @Test
    fun lunarDatesOfKnownFestivals() {
        assertEquals(listOf("正月", "初一"), LunarUtils.lunar(2024, 2, 10).toList())
        assertEquals(listOf("正月", "初一"), LunarUtils.lunar(2025, 1, 29).toList())
        assertEquals(listOf("八月", "十五"), LunarUtils.lunar(2025, 10, 6).toList())
        assertEquals(listOf("五月", "初五"), LunarUtils.lunar(2023, 6, 22).toList())
        // A leap month carries the 闰 prefix, and 2023-03-22 is the first day of the leap second
        // month.
        assertEquals(listOf("闰二月", "初一"), LunarUtils.lunar(2023, 3, 22).toList())
        assertEquals(listOf("腊月", "三十"), LunarUtils.lunar(2024, 2, 9).toList())
    }

    @Test
    fun aqiBandsAndPollutantLevels() {
        // Each band includes its upper bound: 50 is still 优, 51 is already 良, 100 is still 良, and
        // 301 is the first 严重污染.
        assertEquals(listOf("优", "良", "良", "轻度污染", "中度污染", "重度污染", "严重污染"),
            listOf(50, 51, 100, 150, 200, 300, 301).map { AqiUtils.getAqiLevel(it) })
        assertEquals("空气良", AqiUtils.getAqiLevel(75, 1))
        // The colour for a value must equal the colour looked up from its level name, so the two
        // colour helpers must stay in step.
        assertEquals(AqiUtils.getAqiColor(120), AqiColorUtils.aqiColor(AqiUtils.getAqiLevel(120)))
        assertEquals("良", AqiUtils.getPm25Level(75))
        assertEquals("轻度污染", AqiUtils.getPm25Level(76))
        assertEquals("优", AqiUtils.getCoLevel(2))
    }

    @Test
    fun datesAndWeekdays() {
        assertEquals("周三", DateUtils.dateToStr("2026-12-16 08:00:00"))
        assertEquals("周三", DateUtils.dateToStr("2026-12-16"))
        assertEquals("12/16", DateUtils.dateToStr(DateUtils.parseDate("2026-12-16", "yyyy-MM-dd"), "MM/dd"))
        assertEquals(listOf(2026, 12, 16), DateUtils.toDateParts(DateUtils.parseDate("2026-12-16", "yyyy-MM-dd")).toList())
        // An unparsable date must not throw, and formatting it gives an empty result.
        assertEquals("", DateUtils.formatDate(DateUtils.parseDate("bad", "yyyy-MM-dd"), "HH:mm"))
    }
}
