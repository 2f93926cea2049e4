package common.helper.core

import app.location.util.ToastHelper

/** Whether the user agreed to the privacy agreement. */
object AgreementState {
    fun setAgreed(agreed: Boolean) = ToastHelper.put("agreement_agreed", agreed)
}
