/*
 * Declares the Retrofit POST that sends a login ID and password as JSON to v1/login and returns a
 * Single of ApiResponse wrapping Login. The body parameter is non-null and has no default, so
 * every call must supply credentials.
 */
package jp.tallevel.app.api.repository

import com.squareup.moshi.Json

import io.reactivex.Single

import jp.tallevel.api.di.kotlin.ApiRealm
import jp.tallevel.api.di.kotlin.ApiTokenSetting
import jp.tallevel.api.repository.ApiInterface
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.app.datamodel.Login
import jp.tallevel.app.sp.getOriginalResponse
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

@ApiInterface(realm = ApiRealm.TENANT, tokenSetting = ApiTokenSetting.OPTIONAL_OR_OLD)
interface LoginApi {
    @POST("v1/login")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun login(@Body parameters: LoginParameters,
              @Header("external-token") externalToken: String? = SharedPreferencesManager.instance.getOriginalResponse()?.externalToken,
              @Header("ssi") ssi: String? = SharedPreferencesManager.instance.getOriginalResponse()?.ssi): Single<ApiResponse<Login>>

    /**
     * Moshi writes loginId under the JSON key login_id, while password keeps its own name.
     */
    data class LoginParameters
    constructor(@Json(name = "login_id") val loginId: String, val password: String)
}
