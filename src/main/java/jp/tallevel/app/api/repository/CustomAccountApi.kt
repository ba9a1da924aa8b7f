/*
 * Declares the Retrofit GET to v1/account, which returns the Account wrapped in ApiResponse as a
 * Single. The external-token header defaults to the token in the stored original response. It is
 * read again at each call and left out when null.
 */
package jp.tallevel.app.api.repository

import io.reactivex.Single

import jp.tallevel.api.di.kotlin.ApiRealm
import jp.tallevel.api.di.kotlin.ApiTokenSetting
import jp.tallevel.api.repository.ApiInterface
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.app.sp.getOriginalResponse
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager
import jp.tallevel.datamodel.Account

import retrofit2.http.GET
import retrofit2.http.Header

@ApiInterface(realm = ApiRealm.TENANT, tokenSetting = ApiTokenSetting.NECESSARY)
interface CustomAccountApi {
    @GET("v1/account")
    fun get(@Header("external-token") externalToken: String? = SharedPreferencesManager.instance.getOriginalResponse()?.externalToken): Single<ApiResponse<Account>>
}
