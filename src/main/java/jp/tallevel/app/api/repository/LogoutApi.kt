/*
 * Declares the Retrofit POST to v1/logout, which sends no body and returns a Single of ApiResponse
 * wrapping Empty. Its only parameter is the external-token header, which defaults to the token in
 * the stored original response and is omitted when null.
 */
package jp.tallevel.app.api.repository

import io.reactivex.Single

import jp.tallevel.api.di.kotlin.ApiRealm
import jp.tallevel.api.di.kotlin.ApiTokenSetting
import jp.tallevel.api.repository.ApiInterface
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.app.sp.getOriginalResponse
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager
import jp.tallevel.datamodel.Empty

import retrofit2.http.Header
import retrofit2.http.POST

@ApiInterface(realm = ApiRealm.TENANT, tokenSetting = ApiTokenSetting.OPTIONAL)
interface LogoutApi {
    @POST("v1/logout")
    fun logout(@Header("external-token") externalToken: String? = SharedPreferencesManager.instance.getOriginalResponse()?.externalToken):
            Single<ApiResponse<Empty>>
}
