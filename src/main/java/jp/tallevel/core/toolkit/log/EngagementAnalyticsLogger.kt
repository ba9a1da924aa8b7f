package jp.tallevel.core.toolkit.log

import jp.co.lanches.engagementanalytics.Logger

/**
 * Writes the Engagement Analytics SDK's messages to the app log.
 */
class EngagementAnalyticsLogger : Logger {
    override fun log(message: String) {
        MGReLogger.d(message)
    }
}
