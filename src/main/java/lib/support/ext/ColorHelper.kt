/*
 * Tints a radio button's circle with one colour in every state, checked or not.
 */
package lib.support.ext

import android.content.res.ColorStateList
import android.widget.RadioButton

object ColorHelper {
    /** Colours the radio button's circle. */
    fun tintButton(button: RadioButton, color: Int) {
        button.buttonTintList = ColorStateList.valueOf(color)
    }
}
