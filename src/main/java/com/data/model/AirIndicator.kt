package com.data.model

/** One pollutant: its code, Chinese name, concentration and level. */
class AirIndicator(val name: String, val desc: String, val value: Int, val level: String)
