/*
 * Builds the web view listener list from the interface's default listeners plus this app's own.
 * The Face listener is added only when Face is enabled.
 */
package jp.tallevel.app.delegate

import jp.tallevel.app.web.FaceWebViewListener
import jp.tallevel.app.web.MGReTenantWebViewListener
import jp.tallevel.app.web.SAWebViewListener
import jp.tallevel.face.FaceUtils
import jp.tallevel.servicelocator.WebViewServiceLocator
import jp.tallevel.webview.MGReWebViewListener

object WebViewServiceLocatorDelegate: WebViewServiceLocator {
    override fun getAddOnMGReWebViewListeners(): MutableList<MGReWebViewListener?> {
        return mutableListOf<MGReWebViewListener?>().apply {
            // Inherited defaults come first, so the tenant, SA and Face listeners follow them in
            // that order.
            addAll(super.getAddOnMGReWebViewListeners())
            add(MGReTenantWebViewListener())
            add(SAWebViewListener())
            if (FaceUtils.useFace) {
                add(FaceWebViewListener())
            }
        }
    }
}
