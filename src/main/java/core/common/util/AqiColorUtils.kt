/*
 * Gives the colour of an air-quality level text by passing it to AqiUtils.getLevelColor.
 */
package core.common.util

import lib.util.AqiUtils

object AqiColorUtils {
    fun aqiColor(level: String?): Int = AqiUtils.getLevelColor(level)
}
