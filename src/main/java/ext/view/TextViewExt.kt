/*
 * A small extension that sets a text view's colour.
 */
package ext.view

import android.widget.TextView

fun TextView.applyTextColor(color: Int) {
    setTextColor(color)
}
