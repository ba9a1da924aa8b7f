package jp.tallevel.app.datamodel

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import jp.tallevel.datamodel.Account
import jp.tallevel.datamodel.AppConfigurations
import jp.tallevel.datamodel.Authorization

/**
 * The answer of v1/login and v1/authenticate (Authenticate is this type).
 */
@JsonClass(generateAdapter = true)
data class Login(
    val authorization: Authorization,
    val account: Account,
    @Json(name = "app_configurations")
    val appConfigurations: AppConfigurations,
    @Json(name = "original_response")
    val originalResponse: OriginalResponse?,
    @Json(name = "face_response")
    val faceResponse: FaceResponse?,
    val sso: List<Sso> = emptyList(),
    @Json(name = "new_user")
    val newUser: Boolean
)
