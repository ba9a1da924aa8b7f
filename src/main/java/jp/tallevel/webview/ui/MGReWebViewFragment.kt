/*
 * Shows one URL in a WebView that the fragment keeps and passes WebViewClient events to the add-on
 * listeners from the application's webViewLocator. When the WebView is first created, a listener
 * may take over loading; otherwise the page loads with the stored SSO settings. Link taps go to
 * the listeners first, then URLs with the app's own scheme are routed through MGReViewUtils, and
 * all other URLs load in place.
 */
package jp.tallevel.webview.ui

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.toolkit.UrlSchemeUtil
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager
import jp.tallevel.core.ui.util.MGReViewUtils
import jp.tallevel.webview.MGReWebViewListener
import jp.tallevel.webview.loadUrlWithSso

/**
 * URLをWebViewで開き、WebViewClientのイベントをwebViewLocatorのリスナーに渡す
 */
open class MGReWebViewFragment : Fragment() {

    /**
     * Readable from outside so the hosting activity can walk back through history; it is only set
     * in onCreateView.
     */
    var webView: WebView? = null
        private set

    /**
     * Open so subclasses can supply the URL another way; empty when no argument was set.
     */
    open val url: String
        get() = arguments?.getString(ARG_URL).orEmpty()

    /**
     * Resolved on first use and then fixed for the fragment's life; null entries from the locator
     * are dropped.
     */
    private val listeners: List<MGReWebViewListener> by lazy {
        MGReBaseApplication.getInstance().webViewLocator.getAddOnMGReWebViewListeners().filterNotNull()
    }

    /** The WebView, with its page and history, outlives the fragment's view: a tab that is detached and attached again shows it as it was. */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        webView ?: WebView(inflater.context).also { view ->
            webView = view
            view.settings.javaScriptEnabled = true
            view.settings.domStorageEnabled = true
            view.webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                    listeners.forEach { it.onPageStarted(view, url) }
                }

                @Suppress("OverridingDeprecatedMember", "DEPRECATION")
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean =
                    overrideUrlLoading(view, url)
            }
            // trueを返したリスナーが読み込みを引き受ける
            if (listeners.none { it.onWebViewInitialize(view, url) }) {
                // A missing SSO setting is passed as empty, so the page still loads.
                view.loadUrlWithSso(url, SharedPreferencesManager.getInstance().ssoSettings.orEmpty())
            }
        }

    /** 最初にtrueを返したリスナーが処理する。どれも処理しないアプリのURLスキームはアプリ内の遷移に回す */
    private fun overrideUrlLoading(view: WebView, url: String): Boolean {
        // any() stops at the first listener that returns true, so later listeners never see that
        // URL.
        if (listeners.any { it.onOverrideUriLoading(view, url) }) {
            return true
        }
        val uri = Uri.parse(url)
        // Returning false lets the WebView load http(s) and other schemes itself.
        if (uri.scheme != UrlSchemeUtil.getScheme()) {
            return false
        }
        // It still returns true with no activity, and in that case nothing opens.
        activity?.let { MGReViewUtils.startActivityForActionView(it, uri) }
        return true
    }

    companion object {
        const val ARG_URL = "url"

        fun newInstance(url: String): MGReWebViewFragment =
            MGReWebViewFragment().apply { arguments = bundleOf(ARG_URL to url) }
    }
}
