/*
 * Sets up dependency injection at launch. The context holder and the activity tracker are set up
 * first, then Koin starts with the cache, service and view-model modules, and each view model gets
 * its service through get().
 */
package com.tj.weather.cool

import android.app.Application
import app.di.modules.CacheModule
import app.di.modules.ServiceModule
import com.androidx.utilcode.CoreAppActivityUtil
import com.app.core.AppContextHolder
import com.forecast.viewmodel.ForecastContract
import com.presentation.viewmodel.FeedbackViewModel
import com.viewmodel.air.AirQualityViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

class WeatherApp : Application() {
    override fun onCreate() {
        super.onCreate()
        AppContextHolder.init(this)
        CoreAppActivityUtil.getInstance().register(this)
        // Koin is stopped first so that startKoin never finds an instance already running, which
        // it would reject.
        stopKoin()
        startKoin {
            androidContext(this@WeatherApp)
            modules(
                listOf(
                    module(moduleDeclaration = CacheModule),
                    module(moduleDeclaration = ServiceModule),
                    viewModels
                )
            )
        }
    }

    /**
     * Built when the app object is created, so it already exists when onCreate passes it to Koin.
     */
    private val viewModels = module {
        viewModel { ForecastContract(get()) }
        viewModel { FeedbackViewModel(get()) }
        viewModel { AirQualityViewModel(get()) }
    }
}
