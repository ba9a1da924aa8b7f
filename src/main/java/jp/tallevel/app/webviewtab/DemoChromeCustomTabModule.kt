/*
 * Builds a configurable sample tab from a URL and a position index, usable both as a plain web
 * view fragment and as a Chrome Custom Tabs address. The index picks the bottom menu resource.
 * Host matching and routing use the same app_host_news2 string and menu_sample item as
 * ChromeCustomTabModule. Unlike the other modules it has no shared instance, so each construction
 * is independent.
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

class DemoChromeCustomTabModule(private val url: String?, private val idx: Int) : TabModule, UriModelListener {

    /**
     * A null url falls back to the fixed literal, so both the fragment and the Custom Tabs address
     * always get a value.
     */
    private fun getUrl(): String = url ?: "https://example.com"

    override val bottomNavigationMenuId: Int
        get() = when (idx) {
            1 -> R.menu.bottom_menu_sample_web2
            2 -> R.menu.bottom_menu_sample_web3
            3 -> R.menu.bottom_menu_sample_web4
            4 -> R.menu.bottom_menu_sample_web5
            else -> R.menu.bottom_menu_sample_web1
        }

    override val rootFragment: MGReWebViewFragment
        get() = MGReWebViewFragment.newInstance(getUrl())

    override fun onTargetUri(uriPageMoveListener: UriPageMoveListener, hostName: String, uri: Uri): Boolean {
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
        MGReBaseApplication.getGAManagerInterface().trackingPage(screenView)
        return Uri.parse(getUrl())
    }

    override fun notMoveTabEvent(activity: Activity) {
        LoginAlertUtil.showDialog(activity)
    }

    companion object {

        private val screenView: ScreenView
            get() = ScreenView("ec")
    }
}
