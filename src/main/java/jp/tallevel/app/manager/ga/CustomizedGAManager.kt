/*
 * Extends the base analytics manager so that each tracked event and screen view, after the
 * parent's own handling, is also sent as a custom event to the Marketing Cloud SDK. Null labels
 * and values become empty strings, so the attribute map always carries every key.
 */
package jp.tallevel.app.manager.ga

import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.components.events.EventManager
import jp.co.lanches.engagementanalytics.Event
import jp.co.lanches.engagementanalytics.ScreenView
import jp.tallevel.core.manager.ga.GAManager

open class CustomizedGAManager : GAManager() {

    override fun trackingEvent(event: Event, faAutoSend: Boolean) {
        super.trackingEvent(event, faAutoSend)

        val category = event.category
        val action = event.action
        val label = event.label ?: ""
        val value = event.value ?: ""

        // The event category becomes the custom event name, so each distinct category shows up as
        // its own event type.
        sendSfmEvent(category, mapOf(
                EVENT_KEY_ACTION to action,
                EVENT_KEY_LABEL to label,
                EVENT_KEY_VALUE to value)
        )
    }

    override fun trackingPage(screenView: ScreenView, faScreenName: String?) {
        super.trackingPage(screenView, faScreenName)

        val screenName = screenView.screenName
        val label = screenView.label ?: ""
        val value = screenView.value ?: ""

        // All screen views share one event name and put the screen in the view key; e.g. screen
        // "top" with no label or value sends "send_screen" with view=top, action=view, label="",
        // value="".
        sendSfmEvent("send_screen", mapOf(
                EVENT_KEY_VIEW to screenName,
                EVENT_KEY_ACTION to "view",
                EVENT_KEY_LABEL to label,
                EVENT_KEY_VALUE to value)
        )
    }

    private fun sendSfmEvent(eventName: String, map: Map<String, String>) {
        val event = EventManager.customEvent(eventName, map)
        SFMCSdk.track(event)
    }

    companion object {
        private const val EVENT_KEY_VIEW = "view"
        private const val EVENT_KEY_ACTION = "action"
        private const val EVENT_KEY_LABEL = "label"
        private const val EVENT_KEY_VALUE = "value"
    }
}
