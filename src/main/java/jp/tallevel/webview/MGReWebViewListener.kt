/*
 * Default bodies let an implementer override only the events it needs; each boolean callback
 * declines by returning false.
 */
package jp.tallevel.webview

import android.webkit.WebView

/**
 * Web画面のイベントを受け取るリスナー。どのメンバーも既定では何もしない
 */
interface MGReWebViewListener {
    /** WebView生成時。trueを返すとURLの読み込みを引き受ける */
    fun onWebViewInitialize(view: WebView, url: String): Boolean = false

    /**
     * Returns nothing, so it cannot stop or take over the load.
     */
    fun onPageStarted(view: WebView, url: String) {}

    /** WebViewClient.shouldOverrideUrlLoading。trueを返すとこのリスナーが処理する */
    fun onOverrideUriLoading(view: WebView, url: String): Boolean = false

    /** Webから届いたメッセージ(JSON) */
    fun postMessage(message: String, view: WebView?): Boolean = false
}
