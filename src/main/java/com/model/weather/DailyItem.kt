package com.model.weather

/** A life-index entry: its name, level, icon, level badge and advice. */
class DailyItem(val name: String?, val status: String?, val icon: Int, val tag: Int, val desc: String?)
