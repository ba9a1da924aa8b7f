/*
 * Declares the Retrofit GET to v1/sso_tokens, which returns a Single of ApiResponse wrapping
 * SsoTokens. The external-token and ssi headers both default to fields of the stored original
 * response, read when the call is made. Either header is dropped from the request if it is null.
 */
package jp.tallevel.app.api.repository

import io.reactivex.Single

import jp.tallevel.api.di.kotlin.ApiRealm
import jp.tallevel.api.di.kotlin.ApiTokenSetting
import jp.tallevel.api.repository.ApiInterface
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.app.datamodel.SsoTokens
import jp.tallevel.app.sp.getOriginalResponse
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager

import retrofit2.http.GET
import retrofit2.http.Header

@ApiInterface(realm = ApiRealm.TENANT, tokenSetting = ApiTokenSetting.OPTIONAL)
interface SsoTokensApi {
    @GET("v1/sso_tokens")
    fun get(@Header("external-token") externalToken: String? = SharedPreferencesManager.instance.getOriginalResponse()?.externalToken,
            @Header("ssi") ssi: String? = SharedPreferencesManager.instance.getOriginalResponse()?.ssi): Single<ApiResponse<SsoTokens>>
}
