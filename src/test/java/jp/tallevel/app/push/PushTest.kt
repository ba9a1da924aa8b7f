/*
 * Feeds FCM RemoteMessages to MGReCustomNotificationService and checks the posted notifications,
 * device registration, Marketing Cloud setup and analytics forwarding. service creates a new
 * Robolectric service each time it is read, and receive wraps key and value pairs into a message's
 * data map. Notification helpers read the title extra and the intent saved in the content
 * PendingIntent. The analytics test captures EngagementAnalytics log lines and the Marketing Cloud
 * SDK's tracked events side by side.
 */
package jp.tallevel.app.push

import android.app.Notification
import android.app.NotificationManager
import com.google.firebase.messaging.RemoteMessage
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import jp.co.lanches.engagementanalytics.EngagementAnalytics
import jp.co.lanches.engagementanalytics.Event
import jp.co.lanches.engagementanalytics.Logger
import jp.co.lanches.engagementanalytics.ScreenView
import jp.tallevel.app.AppTest
import jp.tallevel.app.R
import jp.tallevel.app.manager.MarketingCloudManager
import jp.tallevel.app.service.DeepLinkEntryPointActivity
import jp.tallevel.app.service.MGReCustomNotificationService
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.stub.server.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import com.salesforce.marketingcloud.sfmcsdk.components.events.Event as McEvent

class PushTest : AppTest() {
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))
    /**
     * A getter, not a stored value, so every receive or onNewToken goes to a freshly set-up
     * service.
     */
    private val service get() = Robolectric.setupService(MGReCustomNotificationService::class.java)

    private fun receive(vararg data: Pair<String, String>) =
        service.onMessageReceived(RemoteMessage.Builder("push").setData(mapOf(*data)).build())

    private val Notification.title get() = extras.getString(Notification.EXTRA_TITLE)
    private val Notification.opens get() = shadowOf(contentIntent).savedIntent

    @Test
    fun pushPostsNotificationThatOpensDeepLinkEntry() {
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel(app.getString(R.string.notification_channel_1_id)))
        receive("notification_id" to "42", "title" to "セール", "body" to "本日限り", "uri" to "tallevelapp://coupon")
        receive("notification_id" to "abc", "title" to "お知らせ", "uri" to "tallevelapp://news")
        // A numeric notification_id becomes the notification's id, so "42" posts as 42.
        val sale = notifications.getNotification(42)
        assertEquals("セール", sale.title)
        assertEquals("本日限り", sale.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(DeepLinkEntryPointActivity::class.java.name, sale.opens.component!!.className)
        // The open intent carries the id and the URI as extras, which the deep link entry reads.
        assertEquals(42, sale.opens.getIntExtra("KeyNotificationId", 0))
        assertEquals("tallevelapp://coupon", sale.opens.getStringExtra("KeyNotificationUrlscheme"))
        // The non-numeric id "abc" still posts, under id 100100.
        assertEquals("お知らせ", notifications.getNotification(100100).title)

        notifications.setNotificationsEnabled(false)
        receive("notification_id" to "7", "title" to "届かない")
        // With notifications disabled, nothing is posted for id 7.
        assertNull(notifications.getNotification(7))
    }

    @Test
    fun marketingCloudPushIsHandledByMarketingCloudOthersByFirebase() {
        signIn()
        MarketingCloudManager().initSdk(app)
        // A "_sid" of "SFMC" marks a Marketing Cloud push. It uses "alert" as the body, "_od" as
        // the URL scheme and "_m" as the Marketing Cloud id.
        receive("_sid" to "SFMC", "_m" to "m1", "title" to "MCセール", "alert" to "本文", "_od" to "tallevelapp://coupon")
        val sale = notifications.allNotifications.single()
        assertEquals("MCセール", sale.title)
        assertEquals(app.getString(R.string.notification_channel_1_id), sale.channelId)
        assertEquals(R.drawable.notify, sale.smallIcon.resId)
        assertEquals(DeepLinkEntryPointActivity::class.java.name, sale.opens.component!!.className)
        assertEquals("tallevelapp://coupon", sale.opens.getStringExtra("KeyNotificationUrlscheme"))
        assertEquals("m1", sale.opens.getStringExtra(MarketingCloudManager.MC_KEY_NOTIFICATION_ID))

        receive("campaign" to "other")
        // A message without those keys takes the Firebase path; with no title or id, no second
        // notification is posted.
        assertEquals(1, notifications.size())
    }

    @Test
    fun newTokenRegistersDeviceAgain() {
        signIn()
        service.onNewToken("new-token")
        idle()
        // A new token registers the device again, and the stub still holds one device record with
        // the member code.
        assertEquals("1000000001", StubServer.devices.values.single()["code"])
    }

    @Test
    fun marketingCloudIsSetUpOnlyForRegularMembers() {
        // Clearing the SDK first lets the checks below see whether initSdk set one up.
        SFMCSdk.sdk = null
        signIn("guest01", "password02")
        MarketingCloudManager().run { initSdk(app); setContactKey() }
        // For a provisional member, initSdk and setContactKey leave no SDK.
        assertNull(SFMCSdk.sdk)

        signIn()
        MarketingCloudManager().run { initSdk(app); setContactKey() }
        // For a regular member, the contact key is the member code.
        assertEquals("1000000001", SFMCSdk.sdk!!.identity.contactKey)
    }

    @Test
    fun gaEventsAndScreenViewsReachAnalyticsAndMarketingCloud() {
        val sent = mutableListOf<String>()
        EngagementAnalytics.setLogger(object : Logger {
            override fun log(message: String) { sent += message }
        })
        SFMCSdk.trackedEvents.clear()
        MGReBaseApplication.getGAManagerInterface().run {
            trackingEvent(Event("coupon", "use", "c1"))
            trackingPage(ScreenView("top"))
        }
        // Each event and screen view reaches the logger once, as "send " followed by its toString,
        // in call order.
        assertEquals(listOf("send ${Event("coupon", "use", "c1")}", "send ${ScreenView("top")}"), sent)
        // In the Marketing Cloud events, the category becomes the event name with action, label
        // and an empty value. A screen view becomes "send_screen" with the view name and action
        // "view".
        assertEquals(listOf(
            McEvent("coupon", mapOf("action" to "use", "label" to "c1", "value" to "")),
            McEvent("send_screen", mapOf("view" to "top", "action" to "view", "label" to "", "value" to ""))
        ), SFMCSdk.trackedEvents)
    }
}
