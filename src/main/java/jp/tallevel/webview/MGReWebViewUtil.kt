/*
 * Helpers for web views. isSameDomain compares hosts case-insensitively, and
 * getWebViewDomainSetting reads the EC domain setting from resources. loadUrlWithSso picks the
 * first SSO setting whose domain matches the URL, sets its cookies, appends its query parameters
 * and loads with its headers.
 */
package jp.tallevel.webview

import android.content.Context
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebView
import jp.tallevel.core.R
import jp.tallevel.webview.datamodel.MGReCookie
import jp.tallevel.webview.datamodel.MGReSso
import jp.tallevel.webview.datamodel.WebViewDomainSetting

object MGReWebViewUtil {
    /** URLのホストが指定のホストと一致する場合true */
    fun isSameDomain(url: String, host: String?): Boolean =
        host != null && Uri.parse(url).host.equals(host, ignoreCase = true)
}

object MGReSsoUtils {
    /** ECドメインの設定（string-array ec_web_domains） */
    fun getWebViewDomainSetting(context: Context?): WebViewDomainSetting? {
        // A null context gives null rather than an empty setting.
        val hosts = context?.resources?.getStringArray(R.array.ec_web_domains) ?: return null
        return WebViewDomainSetting(hosts.map { WebViewDomainSetting.Website(it) })
    }
}

/**
 * URLのドメインに合うSSO設定があれば、そのCookieを設定し、クエリパラメータとヘッダーを付けて読み込む
 */
fun WebView.loadUrlWithSso(url: String, ssoSettings: List<MGReSso>) {
    // Only the first match is used, so list order decides between overlapping domains.
    val sso = ssoSettings.firstOrNull { MGReWebViewUtil.isSameDomain(url, it.domain) }
    if (sso == null) {
        loadUrl(url)
        return
    }
    val cookieManager = CookieManager.getInstance()
    sso.cookies.forEach { cookieManager.setCookie(url, it.toHeaderValue()) }
    // flush persists the cookies before the page request is made.
    cookieManager.flush()
    val builder = Uri.parse(url).buildUpon()
    // Existing parameters stay: "?a=1" plus a=2 becomes "?a=1&a=2".
    sso.queryParameters.forEach { (key, value) -> builder.appendQueryParameter(key, value) }
    loadUrl(builder.build().toString(), sso.headers)
}

/**
 * Builds a Set-Cookie style value and leaves out null attributes. For example, name id, value 1,
 * path / and secure give "id=1; Path=/; Secure".
 */
private fun MGReCookie.toHeaderValue() = buildString {
    append("$name=$value")
    domain?.let { append("; Domain=$it") }
    path?.let { append("; Path=$it") }
    expires?.let { append("; Expires=$it") }
    maxAge?.let { append("; Max-Age=$it") }
    if (secure) append("; Secure")
    if (httpOnly) append("; HttpOnly")
    sameSite?.let { append("; SameSite=$it") }
}
