// Stand-in for the Engagement Analytics SDK: what is sent goes to the logger given to setLogger.
package jp.co.lanches.engagementanalytics

import android.content.Context

interface Logger {
    fun log(message: String)
}

data class UserInfo(val userId: String?)

class EngagementAnalytics private constructor() {
    fun send(event: Event) {
        sink?.log("send $event")
    }

    fun send(screenView: ScreenView) {
        sink?.log("send $screenView")
    }

    companion object {
        private var sink: Logger? = null

        @JvmStatic
        fun setLogger(logger: Logger) {
            sink = logger
        }

        @JvmStatic
        fun setEnableTrueTime(enabled: Boolean) {}

        @JvmStatic
        fun initialize(context: Context, xmlResId: Int, userInfo: UserInfo?, debug: Boolean): EngagementAnalytics {
            sink?.log("initialize $userInfo debug=$debug")
            return EngagementAnalytics()
        }
    }
}
