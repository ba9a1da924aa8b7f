/*
 * Describes the favorites tab, whose root web view fragment loads the favorite URL and which
 * claims links whose host equals the favorite host string, routing them to the menu_favorite item.
 * Only regular accounts may move to this tab. For other accounts isNotMoveTab reports true and
 * notMoveTabEvent shows the login alert. The cart icon opens the cart URL in its own web view
 * activity, and get() returns one shared module.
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

class FavoriteWebViewModule : TabModule, UriModelListener {

    override val bottomNavigationMenuId: Int
        get() = R.menu.bottom_menu_favorite

    override val rootFragment: MGReWebViewFragment
        get() = CustomMGReWebViewFragment.newInstance(DEFAULT_URL, screenView)

    /**
     * Written as one expression: a matching host calls the listener and yields true, and any other
     * host yields false.
     */
    override fun onTargetUri(uriPageMoveListener: UriPageMoveListener, hostName: String, uri: Uri) = if (ResourceUtils.getString(getTargetUriId()) == hostName) {
        uriPageMoveListener.moveUriEvent(uri.host, uri.toString(), R.id.menu_favorite, uri)
        true
    } else {
        false
    }

    override fun getTargetDetailIntent(activity: Activity?, hostName: String?, detailId: String?): Intent? {
        // NOP
        return null
    }

    override fun getTargetUriId(): Int {
        return R.string.app_host_webview_favorite
    }

    override fun onAdvanceSelectTab(): Boolean {
        return true
    }

    override fun isNotMoveTab(): Boolean {
        // True whenever the account is not regular, which blocks moving to the tab.
        return !AccountManager.isRegular()
    }

    override fun notMoveTabEvent(activity: Activity) {
        LoginAlertUtil.showDialog(activity)
    }

    override fun onTapCartIcon(context: Context?): Boolean {
        val cartUrl = Uri.parse(ResourceUtils.getString(R.string.cart_url))
        context?.startActivity(MGReWebViewActivity.createIntent(cartUrl))
        return true
    }

    companion object {
        val DEFAULT_URL: String
            get() = ResourceUtils.getString(R.string.favorite_url)

        /**
         * Created anew on each access from the ea_webview_favorite string.
         */
        private val screenView: ScreenView
            get() = ScreenView(ResourceUtils.getString(R.string.ea_webview_favorite))

        private var instance: FavoriteWebViewModule? = null

        fun get(): FavoriteWebViewModule =
            instance ?: synchronized(this) {
                instance ?: FavoriteWebViewModule().also {
                    instance = it
                }
            }
    }
}
