package jp.tallevel.core.manager.ga

import jp.co.lanches.engagementanalytics.Event
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager

/**
 * Account analytics: the member code as a custom dimension, and the account events.
 */
class AdvancedGAManager {
    private val gaManager: GAManagerInterface
        get() = MGReBaseApplication.getGAManagerInterface()

    /**
     * Sets the dimension again from the stored account, when there is one.
     */
    fun setDimensionsIfNeeded() {
        val prefs = SharedPreferencesManager.getInstance()
        val code = prefs.userAccount?.code ?: return
        setCustomDimensionCode(code, prefs.userAuthorization?.accessToken)
    }

    /**
     * Only an authorized user (one with an access token) gets the dimension.
     */
    fun setCustomDimensionCode(code: String, accessToken: String?) {
        if (accessToken.isNullOrEmpty()) {
            return
        }
        (gaManager as? GAManager)?.setUserProperty(DIMENSION_MEMBER_CODE, code)
    }

    fun sendLoginEvent() {
        sendAccountEvent(ACTION_LOGIN)
    }

    fun sendNewUserEvent() {
        sendAccountEvent(ACTION_NEW_USER)
    }

    fun sendPromotedEvent() {
        sendAccountEvent(ACTION_PROMOTED)
    }

    private fun sendAccountEvent(action: String) {
        gaManager.trackingEvent(Event(CATEGORY_ACCOUNT, action))
    }

    companion object {
        const val DIMENSION_MEMBER_CODE = "member_code"
        const val CATEGORY_ACCOUNT = "account"
        const val ACTION_LOGIN = "login"
        const val ACTION_NEW_USER = "new_user"
        const val ACTION_PROMOTED = "promoted"
    }
}
