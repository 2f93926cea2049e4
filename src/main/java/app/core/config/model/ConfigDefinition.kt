package app.core.config.model

/** The app configuration's registration in the cache module. */
class ConfigDefinition
