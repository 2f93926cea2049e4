// Replacement for the MPAndroidChart pieces the app calls (not served): one bar's position,
// height and attached label.
package com.github.mikephil.charting.data

class BarEntry(val x: Float, val y: Float, val data: Any? = null)
