/*
 * Declares the Retrofit POST to v1/authenticate, which returns a Single of ApiResponse wrapping
 * Authenticate. When the caller leaves them out, the external-token and ssi headers are read from
 * the stored original response at each call. Retrofit drops whichever header is null, as when
 * nothing is stored.
 */
package jp.tallevel.app.api.repository

import com.squareup.moshi.Json

import io.reactivex.Single

import jp.tallevel.api.di.kotlin.ApiRealm
import jp.tallevel.api.di.kotlin.ApiTokenSetting
import jp.tallevel.api.repository.ApiInterface
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.app.datamodel.Authenticate
import jp.tallevel.app.sp.getOriginalResponse
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

@ApiInterface(realm = ApiRealm.TENANT, tokenSetting = ApiTokenSetting.UNNECESSARY)
interface AuthenticateApi {
    @POST("v1/authenticate")
    @Headers("Accept: application/json")
    fun authenticate(@Body parameters: Parameters? = null,
                     @Header("external-token") externalToken: String? = SharedPreferencesManager.instance.getOriginalResponse()?.externalToken,
                     @Header("ssi") ssi: String? = SharedPreferencesManager.instance.getOriginalResponse()?.ssi): Single<ApiResponse<Authenticate>>

    /**
     * Request body holding the code pair; Moshi writes validationCode under the JSON key
     * validation_code.
     */
    data class Parameters
    constructor(val code: String, @Json(name = "validation_code") val validationCode: String)
}
