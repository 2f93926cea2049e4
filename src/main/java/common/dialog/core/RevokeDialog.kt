/*
 * The revoke confirmation dialog, with fixed title, message and button text.
 */
package common.dialog.core

import android.app.Activity
import app.weather.dialog.ConfirmDialog

/** Asks before the privacy agreement is revoked. */
class RevokeDialog(activity: Activity) :
    ConfirmDialog(activity, "撤销协议", "撤销后将无法继续使用本应用，确定撤销隐私协议吗？", true, "撤销") {
    /**
     * A fun interface, so a Kotlin lambda can serve as the listener. ConfirmListener must
     * therefore add exactly one abstract method.
     */
    fun interface OnConfirmListener : ConfirmListener
}
