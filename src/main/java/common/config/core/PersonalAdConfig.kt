package common.config.core

import app.location.util.ToastHelper

/** The personalised-ads switch, saved at once. On unless turned off. */
class PersonalAdConfig private constructor() {
    var isEnabled: Boolean
        get() = ToastHelper.getBoolean(KEY, true)
        set(value) = ToastHelper.put(KEY, value)

    companion object {
        private const val KEY = "personal_ad"
        private val instance = PersonalAdConfig()

        fun getInstance() = instance
    }
}
