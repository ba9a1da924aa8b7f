/*
 * Sends screen views and events to Engagement Analytics and Firebase Analytics, each only once its
 * client has been set through the chained setters. The three-argument trackingPage keeps the
 * Firebase screen class in a field for the length of one call, so the two-argument overload can
 * read it while sending. The field is cleared afterwards even when sending throws.
 */
package jp.tallevel.core.manager.ga

import android.net.Uri
import jp.co.lanches.engagementanalytics.EngagementAnalytics
import jp.co.lanches.engagementanalytics.Event
import jp.co.lanches.engagementanalytics.ScreenView
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.manager.ga.data.FaScreenClass

// Every interface call ends in one of the two open methods, so a subclass sees all that is sent.
open class GAManager : GAManagerInterface {
    /**
     * Each client stays null until its setter runs, and sends to it are skipped meanwhile.
     */
    private var engagementAnalytics: EngagementAnalytics? = null
    private var firebaseAnalyticsClient: FirebaseAnalyticsClient? = null
    // The Firebase screen class of the screen being sent.
    private var faScreenClass: FaScreenClass? = null

    fun setEngagementAnalytics(ea: EngagementAnalytics): GAManager {
        engagementAnalytics = ea
        return this
    }

    fun setFirebaseAnalyticsClient(client: FirebaseAnalyticsClient): GAManager {
        firebaseAnalyticsClient = client
        return this
    }

    override fun trackingPage(screenView: ScreenView) {
        // Passes no Firebase name, so Firebase reports the screen view's own name, with no screen
        // class outside the three-argument call.
        trackingPage(screenView, null)
    }

    override fun trackingPage(screenView: ScreenView?, faScreenName: String?, faScreenClass: FaScreenClass?) {
        this.faScreenClass = faScreenClass
        try {
            // With no screen view, one is built from the Firebase name, else the class, else an
            // empty name: for (null, null, FaScreenClass("Home")) it is ScreenView("Home").
            trackingPage(screenView ?: ScreenView(faScreenName ?: faScreenClass?.screenClass.orEmpty()), faScreenName)
        } finally {
            this.faScreenClass = null
        }
    }

    override fun trackingPage(screenView: ScreenView, faScreenName: String?) {
        engagementAnalytics?.send(screenView)
        // With no current activity Firebase gets no screen at all, though Engagement Analytics has
        // already received it.
        val activity = MGReBaseApplication.getInstance().currentActivity ?: return
        firebaseAnalyticsClient?.setCurrentScreen(activity, faScreenName ?: screenView.screenName, faScreenClass?.screenClass)
    }

    override fun trackingEvent(event: Event) {
        trackingEvent(event, true)
    }

    /**
     * With faAutoSend false the event goes to Engagement Analytics only.
     */
    override fun trackingEvent(event: Event, faAutoSend: Boolean) {
        engagementAnalytics?.send(event)
        if (faAutoSend) {
            firebaseAnalyticsClient?.logEvent(event.category, event.action, event.label, event.value)
        }
    }

    fun setUserProperty(name: String, value: String?) {
        firebaseAnalyticsClient?.setUserProperty(name, value)
    }

    fun sendInstallEvent() {
        trackingEvent(Event(CATEGORY_APP, ACTION_INSTALL))
    }

    /**
     * A Firebase Dynamic Link that opened the app.
     */
    fun sendFdlEvent(uri: Uri) {
        trackingEvent(Event(CATEGORY_FDL, ACTION_OPEN, uri.toString()))
    }

    companion object {
        const val CATEGORY_APP = "app"
        const val CATEGORY_FDL = "fdl"
        const val ACTION_INSTALL = "install"
        const val ACTION_OPEN = "open"
    }
}
