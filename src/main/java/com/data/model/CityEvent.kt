package com.data.model

/**
 * Posted on the EventBus: code is the city id (-1 for none), login names what happened.
 */
class CityEvent(val code: Int, val login: String)
