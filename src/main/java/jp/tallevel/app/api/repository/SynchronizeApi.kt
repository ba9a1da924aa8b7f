/*
 * Declares the Retrofit POST to v1/synchronize, which is sent without a body and answered with a
 * Single of ApiResponse wrapping Empty. The external-token header defaults to the stored original
 * response's token at call time and is omitted if null.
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

@ApiInterface(realm = ApiRealm.TENANT, tokenSetting = ApiTokenSetting.NECESSARY)
interface SynchronizeApi {
    @POST("v1/synchronize")
    fun synchronize(@Header("external-token") externalToken: String? = SharedPreferencesManager.instance.getOriginalResponse()?.externalToken): Single<ApiResponse<Empty>>
}
