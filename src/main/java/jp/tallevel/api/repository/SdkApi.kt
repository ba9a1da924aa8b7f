/*
 * Declares the SDK server's endpoints as Retrofit methods, each returning a Single of the JSON
 * envelope; requests carry the current token when one is stored and go without it otherwise.
 */
package jp.tallevel.api.repository

import com.squareup.moshi.Json
import io.reactivex.Single
import jp.tallevel.api.di.kotlin.ApiRealm
import jp.tallevel.api.di.kotlin.ApiTokenSetting
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.datamodel.AppConfigurations
import jp.tallevel.datamodel.Empty
import jp.tallevel.datamodel.ForceUpdate
import jp.tallevel.datamodel.Information
import jp.tallevel.datamodel.News
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The SDK server: device registration, force update, popups and app configurations.
 */
@ApiInterface(realm = ApiRealm.SDK, tokenSetting = ApiTokenSetting.OPTIONAL)
interface SdkApi {
    @POST("v1/devices")
    fun registerDevice(@Body device: Device): Single<ApiResponse<Empty>>

    @GET("v1/force_update")
    fun forceUpdate(): Single<ApiResponse<ForceUpdate>>

    @GET("v1/popups")
    fun popups(): Single<ApiResponse<Popups>>

    @GET("v1/app_configurations")
    fun appConfigurations(): Single<ApiResponse<AppConfigurations>>

    /**
     * Serialized with snake_case keys; under Moshi's default writer a null deviceToken is left out
     * of the JSON rather than sent as null.
     */
    data class Device(@Json(name = "device_id") val deviceId: String, @Json(name = "device_token") val deviceToken: String?)

    /**
     * Both lists are non-null, so the reflective Kotlin adapter fails the parse when either key is
     * missing or null.
     */
    data class Popups(val news: List<News>, val information: List<Information>)
}
