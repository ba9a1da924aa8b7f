/*
 * Bridges page JavaScript to one MGReWebViewListener and passes along the WebView that the message
 * came from.
 */
package jp.tallevel.webview.ui.base

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import jp.tallevel.webview.MGReWebViewListener

/**
 * Web画面のJavaScriptから呼ばれるインターフェース（"MGReWebviewInterface"として登録される）
 */
class MGReWebviewInterfaceImpl(
    private val listener: MGReWebViewListener,
    private val webView: WebView
) {
    /** JavaScriptのスレッドから呼ばれるため、メインスレッドでリスナーに渡す */
    @JavascriptInterface
    fun postMessage(message: String) {
        // Each call makes a new Handler on the main looper, so messages reach the listener in the
        // order they were posted.
        Handler(Looper.getMainLooper()).post { listener.postMessage(message, webView) }
    }
}
