/*
 * Declares the Retrofit GET to v1/cart, which returns a Single of ApiResponse wrapping Cart, and
 * builds its Cookie header from the stored SSO settings. When omitted, both headers are computed
 * at each call, the token from the stored original response and the cookie from cookieHeader.
 * Retrofit leaves out any header whose value is null.
 */
package jp.tallevel.app.api.repository

import io.reactivex.Single

import jp.tallevel.api.di.kotlin.ApiRealm
import jp.tallevel.api.di.kotlin.ApiTokenSetting
import jp.tallevel.api.repository.ApiInterface
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.app.datamodel.Cart
import jp.tallevel.app.sp.getOriginalResponse
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager

import retrofit2.http.GET
import retrofit2.http.Header

@ApiInterface(realm = ApiRealm.TENANT, tokenSetting = ApiTokenSetting.NECESSARY)
interface CartApi {
    @GET("v1/cart")
    fun get(@Header("external-token") externalToken: String? = SharedPreferencesManager.instance.getOriginalResponse()?.externalToken,
            @Header("Cookie") cookie: String? = cookieHeader()): Single<ApiResponse<Cart>>

    // Joins the cookies of all stored SSO settings into one Cookie header value, or null if there are none.
    private fun cookieHeader(): String? {
        val ssoSettings = SharedPreferencesManager.instance.getSsoSettings()
        if (ssoSettings != null && ssoSettings.isNotEmpty()) {
            val cookieStringBuilder = StringBuilder()
            for (ssoSetting in ssoSettings) {
                if (ssoSetting.cookies.isNotEmpty()) {
                    for (cookie in ssoSetting.cookies) {
                        // Each cookie becomes name=value; with no space, so cookies a=1 and b=2
                        // give a=1;b=2; with a trailing semicolon.
                        cookieStringBuilder.append(cookie.name + "=" + cookie.value + ";")
                    }
                }
            }
            // Settings that exist but hold no cookies leave the builder empty. That maps to null,
            // so no Cookie header is sent instead of an empty one.
            if (cookieStringBuilder.isEmpty()) {
                return null
            } else {
                return cookieStringBuilder.toString()
            }
        } else {
            return null
        }
    }
}
