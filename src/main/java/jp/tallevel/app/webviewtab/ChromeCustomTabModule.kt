/*
 * Describes one bottom-navigation tab that opens the official URL, both as a root web view
 * fragment and as the address handed out for Chrome Custom Tabs. onTargetUri claims links whose
 * host equals the app_host_news2 string and routes them to the menu_sample item. Detail intents
 * are never produced. One shared instance is reached through get().
 */
package jp.tallevel.app.webviewtab

import android.app.Activity
import android.content.Intent
import android.net.Uri

import jp.co.lanches.engagementanalytics.ScreenView
import jp.tallevel.app.R
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.TabModule
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.ui.util.UriModelListener
import jp.tallevel.core.ui.util.UriPageMoveListener
import jp.tallevel.util.LoginAlertUtil
import jp.tallevel.webview.ui.MGReWebViewFragment

class ChromeCustomTabModule : TabModule, UriModelListener {

    override val bottomNavigationMenuId: Int
        get() = R.menu.bottom_menu_sample

    override val rootFragment: MGReWebViewFragment
        get() = CustomMGReWebViewFragment.newInstance(DEFAULT_URL, screenView)

    override fun onTargetUri(uriPageMoveListener: UriPageMoveListener, hostName: String, uri: Uri): Boolean {
        // Returns false without touching the listener when the host differs, so only the
        // configured host is claimed.
        if (ResourceUtils.getString(getTargetUriId()) != hostName) {
            return false
        }
        uriPageMoveListener.moveUriEvent(uri.host, uri.toString(), R.id.menu_sample, uri)
        return true
    }

    override fun getTargetDetailIntent(activity: Activity?, hostName: String?, detailId: String?): Intent? {
        // NOP
        return null
    }

    override fun getTargetUriId(): Int {
        return R.string.app_host_news2
    }

    override fun onAdvanceSelectTab(): Boolean {
        return true
    }

    override fun getChromeCustomTabsUri(): Uri {
        // Each request for the Custom Tabs address also records a page view for the screen before
        // the URL is returned.
        MGReBaseApplication.getGAManagerInterface().trackingPage(screenView)
        return Uri.parse(DEFAULT_URL)
    }

    override fun notMoveTabEvent(activity: Activity) {
        LoginAlertUtil.showDialog(activity)
    }

    companion object {
        val DEFAULT_URL: String
            get() = ResourceUtils.getString(R.string.official_url)

        private val screenView: ScreenView
            get() = ScreenView("news_index_2")

        private var instance: ChromeCustomTabModule? = null

        /**
         * Checks the cache, then checks again inside a lock on the companion before creating and
         * storing a new module.
         */
        fun get(): ChromeCustomTabModule =
            instance ?: synchronized(this) {
                instance ?: ChromeCustomTabModule().also {
                    instance = it
                }
            }
    }
}
