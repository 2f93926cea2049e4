/*
 * Holds recognition answers as plain classes with a default for every field. WordsResultBean and
 * ResultResponse are Serializable because ResultActivity reads them from intent extras.
 */
package com.tools.tabs.data.bean

import java.io.Serializable

class TokenResponse(val access_token: String? = null)

/** One recognised text line, or a page of them joined. */
class WordsResultBean(var words: String? = null) : Serializable

/**
 * A missing list stays null rather than empty.
 */
class SupScanBean(val words_result: List<WordsResultBean>? = null)

class RedWineResponse(val result: ResultResponse? = null)

/** A wine found in the catalogue; hasdetail 0 means nothing was recognised. */
class ResultResponse(
    val hasdetail: Int = 0,
    val wineNameCn: String? = null,
    val wineNameEn: String? = null,
    val countryCn: String? = null,
    val regionCn: String? = null,
    val wineryCn: String? = null,
    val color: String? = null,
    val grapeCn: String? = null,
    val description: String? = null
) : Serializable

/** Field name (单位名称, 法人, ...) to its recognised words. */
class BusinessLicenseResponse(val words_result: LinkedHashMap<String, WordsResultBean>? = null)
