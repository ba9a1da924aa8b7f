package jp.tallevel.datamodel

import com.squareup.moshi.Json

/**
 * The app's configuration held by the server.
 */
data class AppConfigurations(
    @Json(name = "brand_enabled")
    val brandEnabled: Boolean
)
