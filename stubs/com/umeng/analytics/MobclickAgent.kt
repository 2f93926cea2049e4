// Stand-in for Umeng analytics: events are only logged, nothing is sent anywhere.
package com.umeng.analytics

import android.content.Context
import android.util.Log

object MobclickAgent {
    fun onEvent(context: Context?, eventId: String) {
        Log.d("MobclickAgent", eventId)
    }
}
