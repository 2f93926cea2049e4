/*
 * Holds one location fix. CityManager uses code as the city id when it is numeric.
 */
package com.app.model

/**
 * The last fix: state 1 success, 0 failure, null before any attempt.
 */
class LocationInfo {
    var province: String? = null
    var city: String? = null
    var district: String? = null
    var code: String? = null
    var state: Int? = null
}
