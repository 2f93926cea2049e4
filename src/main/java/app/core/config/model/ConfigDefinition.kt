package app.core.config.model

import app.network.retrofit.RetrofitClient

/** Where recognition is asked for. */
class ConfigDefinition {
    val recognitionUrl: String get() = RetrofitClient.baseUrl(1)
}
