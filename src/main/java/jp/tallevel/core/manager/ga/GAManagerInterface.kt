package jp.tallevel.core.manager.ga

import jp.co.lanches.engagementanalytics.Event
import jp.co.lanches.engagementanalytics.ScreenView
import jp.tallevel.core.manager.ga.data.FaScreenClass

interface GAManagerInterface {
    fun trackingPage(screenView: ScreenView)

    fun trackingPage(screenView: ScreenView, faScreenName: String?)

    /**
     * Without a screen view, the Firebase screen name (or class) names the screen.
     */
    fun trackingPage(screenView: ScreenView?, faScreenName: String?, faScreenClass: FaScreenClass?)

    fun trackingEvent(event: Event)

    fun trackingEvent(event: Event, faAutoSend: Boolean)
}
