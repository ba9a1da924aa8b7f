/*
 * Reopens an Amazon Pay return link in MGReWebViewActivity when the link carries a checkout
 * session ID and points at one of the configured website hosts; otherwise it leaves the link alone
 * and returns false.
 */
package jp.tallevel.webview.ec

import android.content.Intent
import android.net.Uri
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.webview.MGReSsoUtils
import jp.tallevel.webview.MGReWebViewUtil
import jp.tallevel.webview.ui.MGReWebViewActivity

object MGReAmazonPayWebViewListener {
    /** Amazon Payが戻りURLに付けるチェックアウトセッションID */
    private const val KEY_CHECKOUT_SESSION_ID = "amazonCheckoutSessionId"

    /**
     * ECドメインへのAmazon Payの戻りリンクなら、そのページをWeb画面で開き直してtrueを返す
     */
    fun handleAmazonPayDeepLink(uri: Uri): Boolean {
        val context = MGReBaseApplication.appContext
        val websites = MGReSsoUtils.getWebViewDomainSetting(context)?.websites.orEmpty()
        // A missing or blank session ID fails the first test; a null domain setting becomes an
        // empty host list, for which none() is true.
        if (uri.getQueryParameter(KEY_CHECKOUT_SESSION_ID).isNullOrBlank() ||
            websites.none { MGReWebViewUtil.isSameDomain(uri.toString(), it.host) }
        ) {
            return false
        }
        // The application context has no task of its own, hence FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(MGReWebViewActivity.createIntent(uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return true
    }
}
