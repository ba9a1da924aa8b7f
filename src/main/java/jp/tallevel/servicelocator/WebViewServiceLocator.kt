package jp.tallevel.servicelocator

import jp.tallevel.webview.MGReWebViewListener

interface WebViewServiceLocator {
    /**
     * Listeners that get every web view event, in order.
     */
    fun getAddOnMGReWebViewListeners(): MutableList<MGReWebViewListener?> = mutableListOf()
}
