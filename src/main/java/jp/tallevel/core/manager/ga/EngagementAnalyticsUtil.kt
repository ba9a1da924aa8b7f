/*
 * Gives Engagement Analytics the stored member code as the user's identity, null when no account
 * is stored, and sends a web-open event for a URI through the app's analytics manager.
 */
package jp.tallevel.core.manager.ga

import android.net.Uri
import jp.co.lanches.engagementanalytics.Event
import jp.co.lanches.engagementanalytics.UserInfo
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager

object EngagementAnalyticsUtil {
    private const val CATEGORY_WEB = "web"
    private const val ACTION_OPEN = "open"

    /**
     * The stored member code identifies the user.
     */
    fun getUserInfo(): UserInfo = UserInfo(SharedPreferencesManager.getInstance().userAccount?.code)

    fun sendWebOpenEvent(uri: Uri) {
        MGReBaseApplication.getGAManagerInterface().trackingEvent(Event(CATEGORY_WEB, ACTION_OPEN, uri.toString()))
    }
}
