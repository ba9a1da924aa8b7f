/*
 * Describes the coupon tab. Its root web view fragment loads a coupon URL chosen by account type,
 * and links whose host matches the coupon host string are routed to the menu_coupon item. Tapping
 * the cart icon opens the cart URL in a separate web view activity. One shared module is reached
 * through get().
 */
package jp.tallevel.app.webviewtab

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import jp.co.lanches.engagementanalytics.ScreenView
import jp.tallevel.app.R
import jp.tallevel.core.TabModule
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.ui.util.UriModelListener
import jp.tallevel.core.ui.util.UriPageMoveListener
import jp.tallevel.util.LoginAlertUtil
import jp.tallevel.webview.ui.MGReWebViewActivity
import jp.tallevel.webview.ui.MGReWebViewFragment

class CouponWebViewModule : TabModule, UriModelListener {

    /**
     * Read again on every access, so a fragment built after the account becomes regular gets the
     * regular URL instead of the provisional one.
     */
    private val url: String
        get() = if (AccountManager.isRegular()) ResourceUtils.getString(R.string.coupon_url_for_regular) else ResourceUtils.getString(R.string.coupon_url_for_provisional)

    override val bottomNavigationMenuId: Int
        get() = R.menu.bottom_menu_coupon

    override val rootFragment: MGReWebViewFragment
        get() = CustomMGReWebViewFragment.newInstance(url, screenView)

    /**
     * A non-matching host returns false before the listener is called.
     */
    override fun onTargetUri(uriPageMoveListener: UriPageMoveListener, hostName: String, uri: Uri): Boolean {
        if (ResourceUtils.getString(getTargetUriId()) != hostName) {
            return false
        }
        uriPageMoveListener.moveUriEvent(uri.host, uri.toString(), R.id.menu_coupon, uri)
        return true
    }

    override fun getTargetDetailIntent(activity: Activity?, hostName: String?, detailId: String?): Intent? {
        // NOP
        return null
    }

    override fun getTargetUriId(): Int {
        return R.string.app_host_webview_coupon
    }

    override fun onAdvanceSelectTab(): Boolean {
        return true
    }

    override fun notMoveTabEvent(activity: Activity) {
        LoginAlertUtil.showDialog(activity)
    }

    override fun onTapCartIcon(context: Context?): Boolean {
        val cartUrl = Uri.parse(ResourceUtils.getString(R.string.cart_url))
        // With a null context nothing is started, yet true is still returned.
        context?.startActivity(MGReWebViewActivity.createIntent(cartUrl))
        return true
    }

    companion object {

        private val screenView: ScreenView
            get() = ScreenView(ResourceUtils.getString(R.string.ea_webview_coupon))

        private var instance: CouponWebViewModule? = null

        /**
         * The null check is repeated inside the lock so that a caller that waited does not replace
         * a module stored in the meantime.
         */
        fun get(): CouponWebViewModule =
            instance ?: synchronized(this) {
                instance ?: CouponWebViewModule().also {
                    instance = it
                }
            }
    }
}
