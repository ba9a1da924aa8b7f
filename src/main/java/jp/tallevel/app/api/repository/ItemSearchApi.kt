/*
 * Declares the Retrofit barcode lookup, a GET to v1/barcode_search that returns a Single of
 * ApiResponse wrapping BarcodeSearch.
 */
package jp.tallevel.app.api.repository

import io.reactivex.Single

import jp.tallevel.api.di.kotlin.ApiRealm
import jp.tallevel.api.di.kotlin.ApiTokenSetting
import jp.tallevel.api.repository.ApiInterface
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.app.datamodel.BarcodeSearch
import jp.tallevel.app.sp.getOriginalResponse
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Query

@ApiInterface(realm = ApiRealm.TENANT, tokenSetting = ApiTokenSetting.OPTIONAL)
interface ItemSearchApi {
    @GET("v1/barcode_search")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun barcodeSearch(@Query("jan_code") janCode: String?, @Header("external-token") externalToken: String? = SharedPreferencesManager.instance.getOriginalResponse()?.externalToken): Single<ApiResponse<BarcodeSearch>>
}
