/*
 * Plain data holders: a parcelable cookie with optional attributes, the query parameters, headers
 * and cookies for one domain, and the website hosts that MGReAmazonPayWebViewListener matches
 * return links against.
 */
package jp.tallevel.webview.datamodel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MGReCookie(
    val domain: String?,
    val name: String,
    val value: String,
    val path: String?,
    val expires: String? = null,
    val maxAge: Long? = null,
    val secure: Boolean,
    val httpOnly: Boolean = false,
    val sameSite: String? = null
) : Parcelable

/** ドメインごとのSSO設定 */
data class MGReSso(
    val domain: String,
    val queryParameters: Map<String, String>,
    val headers: Map<String, String>,
    val cookies: List<MGReCookie>
)

data class WebViewDomainSetting(val websites: List<Website>?) {
    data class Website(val host: String)
}
