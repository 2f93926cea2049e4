/*
 * Keeps the personalised-ads switch behind one shared instance.
 */
package common.config.core

import app.location.util.PrefsUtils

/** The personalised-ads switch, saved at once. On unless turned off. */
class PersonalAdConfig private constructor() {
    /**
     * There is no backing field. Each read goes to the store with true as the default, and each
     * write goes straight to the store.
     */
    var isEnabled: Boolean
        get() = PrefsUtils.getBoolean(KEY, true)
        set(value) = PrefsUtils.put(KEY, value)

    companion object {
        private const val KEY = "personal_ad"
        private val instance = PersonalAdConfig()

        fun getInstance() = instance
    }
}
