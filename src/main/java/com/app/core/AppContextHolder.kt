/*
 * init must receive the Application before any getter runs, or the lateinit field throws
 * UninitializedPropertyAccessException. getContext gives the application context, which outlives
 * every activity.
 */
package com.app.core

import android.app.Application
import android.content.Context

/**
 * Holds the application instance that the Application class hands over at start.
 */
object AppContextHolder {
    private lateinit var application: Application

    fun init(app: Application) {
        application = app
    }

    fun getInstance(): Application = application

    fun getContext(): Context = application.applicationContext
}
