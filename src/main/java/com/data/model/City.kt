/*
 * A place record; it is Serializable so it can go into intent extras and fragment arguments.
 */
package com.data.model

import java.io.Serializable

class City(
    var province: String? = null,
    var city: String? = null,
    var district: String? = null,
    var cityId: Int = 0,
    var isDefault: Boolean = false,
    var isLocation: Boolean = false
) : Serializable
