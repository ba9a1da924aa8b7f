// Stand-in for the Engagement Analytics SDK: reads its settings from an XML resource and keeps what is sent.
package jp.co.lanches.engagementanalytics

import android.content.Context
import org.xmlpull.v1.XmlPullParser

interface Logger {
    fun log(message: String)
}

data class UserInfo(val userId: String?)

class EngagementAnalytics private constructor(val settings: Map<String, String>, val userInfo: UserInfo?) {
    val sentItems = mutableListOf<Any>()

    fun send(event: Event) = record(event)

    fun send(screenView: ScreenView) = record(screenView)

    private fun record(item: Any) {
        sentItems += item
        sink?.log("send $item")
    }

    companion object {
        private var sink: Logger? = null
        var isTrueTimeEnabled = false
            private set

        @JvmStatic
        fun setLogger(logger: Logger) {
            sink = logger
        }

        @JvmStatic
        fun setEnableTrueTime(enabled: Boolean) {
            isTrueTimeEnabled = enabled
        }

        // The settings are the attributes of the XML resource's root element.
        @JvmStatic
        fun initialize(context: Context, xmlResId: Int, userInfo: UserInfo?, debug: Boolean): EngagementAnalytics {
            val parser = context.resources.getXml(xmlResId)
            while (parser.next() != XmlPullParser.START_TAG) Unit
            val settings = (0 until parser.attributeCount).associate { parser.getAttributeName(it) to parser.getAttributeValue(it) }
            parser.close()
            sink?.log("initialize $settings debug=$debug")
            return EngagementAnalytics(settings, userInfo)
        }
    }
}
