package jp.tallevel.app.datamodel

import com.squareup.moshi.JsonClass

/**
 * The Face service's token that comes with a login.
 */
@JsonClass(generateAdapter = true)
data class FaceResponse(
    val token: String
)
