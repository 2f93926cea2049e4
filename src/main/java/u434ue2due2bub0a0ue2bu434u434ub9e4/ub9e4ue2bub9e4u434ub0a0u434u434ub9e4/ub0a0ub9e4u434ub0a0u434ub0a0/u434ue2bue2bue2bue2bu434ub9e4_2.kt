package u434ue2due2bub0a0ue2bu434u434ub9e4.ub9e4ue2bub9e4u434ub0a0u434u434ub9e4.ub0a0ub9e4u434ub0a0u434ub0a0

import android.widget.TextView
import ext.view.applyTextColor

/** Colours a label. */
object u434ue2bue2bue2bue2bu434ub9e4_2 {
    fun 매ห매д날дд매(textView: TextView, color: Int) = textView.applyTextColor(color)
}
