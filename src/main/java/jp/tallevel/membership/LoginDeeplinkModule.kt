/*
 * Claims URIs whose host equals app_host_login. It answers them by starting the account connection
 * screen from the page mover's activity, not by switching tabs. It offers no detail intents, and
 * its single instance is reached through get.
 */
package jp.tallevel.membership

import android.app.Activity
import android.content.Intent
import android.net.Uri
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.R
import jp.tallevel.core.toolkit.UrlSchemeUtil
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.ui.util.UriModelListener
import jp.tallevel.core.ui.util.UriPageMoveListener

/**
 * <scheme>://<app_host_login> opens the login screen.
 */
class LoginDeeplinkModule : UriModelListener {

    /**
     * Joins the scheme prefix and the login host into the link prefix this module answers.
     */
    val targetUrlScheme: String
        get() = UrlSchemeUtil.getSchemeWithSlashes() + ResourceUtils.getString(targetUriId)

    /**
     * A getter: each read asks the activity locator again.
     */
    val targetIntent: Intent
        get() = MGReBaseApplication.getInstance().activityLocator.accountConnectionIntent

    override fun onTargetUri(uriPageMoveListener: UriPageMoveListener?, hostName: String?, uri: Uri?): Boolean {
        if (ResourceUtils.getString(targetUriId) != hostName) {
            return false
        }
        // A null listener declines the URI even though the host matched.
        val activity = uriPageMoveListener?.getActivity() ?: return false
        activity.startActivity(targetIntent)
        return true
    }

    override fun getTargetDetailIntent(activity: Activity?, hostName: String?, detailId: String?): Intent? = null

    override fun getTargetUriId(): Int = R.string.app_host_login

    companion object {
        private val instance = LoginDeeplinkModule()

        fun get(): LoginDeeplinkModule = instance
    }
}
