/*
 * The picker asks isFromLocation and passes that same answer back into onCompleted, along with the
 * shown name.
 */
package com.weather.home

/** What the address picker reports: the picked place's name, and whether it came from locating. */
interface AddressSelectCallback {
    fun isFromLocation(): Boolean

    fun onCompleted(address: String, isFromLocation: Boolean)
}
