/*
 * Fills a Koin module with six service bindings by building each BeanDefinition by hand instead of
 * through the module DSL. Every block follows the same order: create a definition keyed by the
 * service class, attach a constructor lambda as its factory, mark it single, then declare it in
 * the module.
 */
package app.di.modules

import app.core.config.model.ConfigDefinition
import app.data.service.CacheDefinition
import app.data.service.FeedbackDefinition
import app.data.service.SettingsDefinition
import app.data.service.WeatherDefinition
import app.api.service.ApiService
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.module.Module

// Registers each service as a singleton definition in the given module.
object CacheModule : Function1<Module, Unit> {
    /**
     * Each of the six types gets its own definition, and no factory depends on another, so the
     * order of the blocks does not matter.
     */
    override fun invoke(module: Module) {
        // The two null arguments leave this definition without a qualifier or a scope, so it is
        // found by ApiService::class alone.
        val apiServiceDefinition = BeanDefinition<ApiService>(
            null,
            null,
            ApiService::class
        )
        // The lambda only runs when Koin first resolves the type, not here.
        apiServiceDefinition.definition = { ApiService() }
        // With Single, the first created instance is reused for every later lookup.
        apiServiceDefinition.kind = Kind.Single
        // The definition and kind are set before this call so that the module holds a complete
        // definition; Options(false, false) means no eager creation at start and no overriding of
        // an earlier definition.
        module.declareDefinition(apiServiceDefinition, Options(false, false))
        val weatherDefinition = BeanDefinition<WeatherDefinition>(
            null,
            null,
            WeatherDefinition::class
        )
        weatherDefinition.definition = { WeatherDefinition() }
        weatherDefinition.kind = Kind.Single
        module.declareDefinition(weatherDefinition, Options(false, false))
        val cacheDefinition = BeanDefinition<CacheDefinition>(
            null,
            null,
            CacheDefinition::class
        )
        cacheDefinition.definition = { CacheDefinition() }
        cacheDefinition.kind = Kind.Single
        module.declareDefinition(cacheDefinition, Options(false, false))
        val feedbackDefinition = BeanDefinition<FeedbackDefinition>(
            null,
            null,
            FeedbackDefinition::class
        )
        feedbackDefinition.definition = { FeedbackDefinition() }
        feedbackDefinition.kind = Kind.Single
        module.declareDefinition(feedbackDefinition, Options(false, false))
        val settingsDefinition = BeanDefinition<SettingsDefinition>(
            null,
            null,
            SettingsDefinition::class
        )
        settingsDefinition.definition = { SettingsDefinition() }
        settingsDefinition.kind = Kind.Single
        module.declareDefinition(settingsDefinition, Options(false, false))
        val configDefinition = BeanDefinition<ConfigDefinition>(
            null,
            null,
            ConfigDefinition::class
        )
        configDefinition.definition = { ConfigDefinition() }
        configDefinition.kind = Kind.Single
        module.declareDefinition(configDefinition, Options(false, false))
    }
}
