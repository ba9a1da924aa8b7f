/*
 * Handles deep links whose host equals the app_host_webview string by taking a target URL from the
 * query and opening it in MGReWebViewActivity from the listener's activity. onTargetUri returns
 * false when the host differs, no URL is found or no activity is available, and true once the
 * screen is started. getTargetDetailIntent always returns null, and get() hands out one shared
 * instance.
 */
package jp.tallevel.webview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import jp.tallevel.core.R
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.ui.util.UriModelListener
import jp.tallevel.core.ui.util.UriPageMoveListener
import jp.tallevel.webview.ui.MGReWebViewActivity

/**
 * <scheme>://<app_host_webview>?<webview_deeplink_url_parameter_key>=<URL> のURLをWeb画面で開く
 */
class WebViewDeeplinkModule : UriModelListener {

    override fun onTargetUri(uriPageMoveListener: UriPageMoveListener?, hostName: String?, uri: Uri?): Boolean {
        // targetUriId is getTargetUriId(), so this compares against the app_host_webview string.
        if (ResourceUtils.getString(targetUriId) != hostName) {
            return false
        }
        val key = ResourceUtils.getString(R.string.webview_deeplink_url_parameter_key)
        // An unencoded URL is the rest of the query, with its own '&'s.
        val rest = uri?.encodedQuery?.substringAfter("$key=", "")
        // Without "://" the value is taken as percent-encoded, and getQueryParameter decodes it.
        val url = if (rest?.contains("://") == true) rest else uri?.getQueryParameter(key)
        val activity = uriPageMoveListener?.getActivity()
        if (url.isNullOrBlank() || activity == null) {
            return false
        }
        activity.startActivity(MGReWebViewActivity.createIntent(Uri.parse(url)))
        return true
    }

    override fun getTargetDetailIntent(activity: Activity?, hostName: String?, detailId: String?): Intent? = null

    override fun getTargetUriId(): Int = R.string.app_host_webview

    companion object {
        private val instance = WebViewDeeplinkModule()

        fun get(): WebViewDeeplinkModule = instance
    }
}
