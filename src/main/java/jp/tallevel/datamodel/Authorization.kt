package jp.tallevel.datamodel

import com.squareup.moshi.Json

/**
 * The SDK access token the server issued for the account.
 */
data class Authorization(
    @Json(name = "access_token")
    val accessToken: String
)
