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
     * No factory lambda takes arguments or resolves another bean, so the declaration order carries
     * no meaning.
     */
    override fun invoke(module: Module) {
        // The null qualifier and scope key this definition by its class alone, so only one unnamed
        // definition per type fits here.
        val beanDefinition = BeanDefinition<ApiService>(
            null,
            null,
            ApiService::class
        )
        beanDefinition.definition = { ApiService() }
        // With Kind.Single the lambda runs at most once, and every later lookup returns that same
        // instance.
        beanDefinition.kind = Kind.Single
        // Options(false, false) leaves created-at-start off, so each instance is built on its
        // first lookup. It also leaves override off, so declaring an already-registered type fails
        // instead of replacing the earlier definition.
        module.declareDefinition(beanDefinition, Options(false, false))
        val beanDefinition1 = BeanDefinition<WeatherDefinition>(
            null,
            null,
            WeatherDefinition::class
        )
        beanDefinition1.definition = { WeatherDefinition() }
        beanDefinition1.kind = Kind.Single
        module.declareDefinition(beanDefinition1, Options(false, false))
        val beanDefinition2 = BeanDefinition<CacheDefinition>(
            null,
            null,
            CacheDefinition::class
        )
        beanDefinition2.definition = { CacheDefinition() }
        beanDefinition2.kind = Kind.Single
        module.declareDefinition(beanDefinition2, Options(false, false))
        val beanDefinition3 = BeanDefinition<FeedbackDefinition>(
            null,
            null,
            FeedbackDefinition::class
        )
        beanDefinition3.definition = { FeedbackDefinition() }
        beanDefinition3.kind = Kind.Single
        module.declareDefinition(beanDefinition3, Options(false, false))
        val beanDefinition4 = BeanDefinition<SettingsDefinition>(
            null,
            null,
            SettingsDefinition::class
        )
        beanDefinition4.definition = { SettingsDefinition() }
        beanDefinition4.kind = Kind.Single
        module.declareDefinition(beanDefinition4, Options(false, false))
        val beanDefinition5 = BeanDefinition<ConfigDefinition>(
            null,
            null,
            ConfigDefinition::class
        )
        beanDefinition5.definition = { ConfigDefinition() }
        beanDefinition5.kind = Kind.Single
        module.declareDefinition(beanDefinition5, Options(false, false))
    }
}
