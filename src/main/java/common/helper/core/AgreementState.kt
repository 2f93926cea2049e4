/*
 * Writes the user's answer to the privacy agreement into the app's store.
 */
package common.helper.core

import app.location.util.PrefsUtils

/** Whether the user agreed to the privacy agreement. */
object AgreementState {
    fun setAgreed(agreed: Boolean) = PrefsUtils.put("agreement_agreed", agreed)
}
