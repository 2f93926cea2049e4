/*
 * Tracks live activities by registering as the application's lifecycle callbacks: an activity is
 * added when created and removed when destroyed. The single instance knows of an activity only if
 * register ran before that activity was created.
 */
package com.androidx.utilcode

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * The stack of open activities, kept from the application's lifecycle callbacks.
 */
class CoreAppActivityUtil private constructor() : Application.ActivityLifecycleCallbacks {
    private val activities = ArrayList<Activity>()

    fun register(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
    }

    /** Finishes every open activity, which leaves the app. */
    fun popAllActivity() {
        // The loop runs over a copy, so changes to the list from the callbacks cannot disturb it.
        ArrayList(activities).forEach { it.finish() }
        // Clearing at once empties the list before the destroy callbacks arrive; they then find
        // nothing to remove.
        activities.clear()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        private val instance = CoreAppActivityUtil()

        fun getInstance() = instance
    }
}
