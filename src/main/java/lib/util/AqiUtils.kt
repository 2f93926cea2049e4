/*
 * Turns AQI and pollutant readings into level texts and colours. band returns the index of the
 * first limit not below the value, and that index picks from levels or colors. Each pollutant has
 * its own five limits on the same six levels.
 */
package lib.util

import android.graphics.Color

/**
 * AQI bands (0-50 优, 51-100 良, 101-150 轻度污染, 151-200 中度污染, 201-300 重度污染, above
 * 严重污染) and the pollutant levels by the same scale.
 */
object AqiUtils {
    private val levels = arrayOf("优", "良", "轻度污染", "中度污染", "重度污染", "严重污染")
    private val colors = intArrayOf(
        Color.parseColor("#00E400"), Color.parseColor("#FFDD00"), Color.parseColor("#FF7E00"),
        Color.parseColor("#FF0000"), Color.parseColor("#99004C"), Color.parseColor("#7E0023")
    )

    private fun band(value: Int, limits: IntArray): Int {
        // Limits are inclusive: AQI 100 is band 1 and 120 is band 2. A value above the last limit
        // gives index 5 (严重污染), and any negative value gives band 0.
        limits.forEachIndexed { i, limit -> if (value <= limit) return i }
        return limits.size
    }

    private fun aqiBand(aqi: Int) = band(aqi, intArrayOf(50, 100, 150, 200, 300))

    fun getAqiLevel(aqi: Int): String = levels[aqiBand(aqi)]

    /** Style 1 is the wording of the city search: "空气" before the level. */
    fun getAqiLevel(aqi: Int, style: Int): String = if (style == 1) "空气" + getAqiLevel(aqi) else getAqiLevel(aqi)

    fun getAqiColor(aqi: Int): Int = colors[aqiBand(aqi)]

    fun getPm25Level(value: Int) = levels[band(value, intArrayOf(35, 75, 115, 150, 250))]

    fun getPm10Level(value: Int) = levels[band(value, intArrayOf(50, 150, 250, 350, 420))]

    fun getSo2Level(value: Int) = levels[band(value, intArrayOf(50, 150, 475, 800, 1600))]

    fun getNo2Level(value: Int) = levels[band(value, intArrayOf(40, 80, 180, 280, 565))]

    fun getO3Level(value: Int) = levels[band(value, intArrayOf(160, 200, 300, 400, 800))]

    fun getCoLevel(value: Int) = levels[band(value, intArrayOf(2, 4, 14, 24, 36))]

    /** The colour of a level text as getAqiLevel gives it. */
    fun getLevelColor(level: String?): Int = colors[levels.indexOf(level).coerceAtLeast(0)]
}
