package jp.tallevel.datamodel

import com.squareup.moshi.Json

/**
 * The lowest version code the server still accepts, the message to show and the store page.
 */
data class ForceUpdate(
    @Json(name = "minimum_version")
    val minimumVersion: Int,
    val message: String,
    val url: String
)
