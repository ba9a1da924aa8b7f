package jp.tallevel.app.api.repository

import io.reactivex.Single

import jp.tallevel.api.di.kotlin.ApiRealm
import jp.tallevel.api.di.kotlin.ApiTokenSetting
import jp.tallevel.api.repository.ApiInterface
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.app.datamodel.Restore

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@ApiInterface(realm = ApiRealm.TENANT, tokenSetting = ApiTokenSetting.UNNECESSARY)
interface RestoreApi {
    /**
     * Takes the account over by its member code and PIN; the answer carries a new token.
     */
    @POST("v1/restore")
    @Headers("Accept: application/json", "Content-type: application/json")
    fun restore(@Body parameters: RestoreParameters): Single<ApiResponse<Restore>>

    data class RestoreParameters(val code: String, val pin: String)
}
