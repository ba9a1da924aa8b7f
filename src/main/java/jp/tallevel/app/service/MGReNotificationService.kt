/*
 * Receives Firebase Cloud Messaging callbacks and turns data messages that carry a
 * "notification_id" key into a system notification that opens the deep-link entry activity. Each
 * platform override forwards to a public overload that takes a Context, so the same logic can also
 * be driven through the lazily built instance from getInstance(). For a received message, the data
 * is logged and checked by isMGRePushNotification, then sendMGRePushNotification builds the
 * notification. It puts the id and uri into intent extras, which hasMGRePushInIntent later looks
 * for, and posts the notification only when notifications are enabled. A new token makes the base
 * application update its device token.
 */
package jp.tallevel.app.service

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.R
import jp.tallevel.core.toolkit.log.MGReLogger
import jp.tallevel.core.toolkit.permission.PermissionUtil

/**
 * The constructor defaults pull the PermissionUtil and MGReBaseApplication singletons, so an
 * instance built with no arguments still has both.
 */
class MGReNotificationService(
    private val permissionUtil: PermissionUtil = PermissionUtil.getInstance(),
    private val mgreBaseApplication: MGReBaseApplication = MGReBaseApplication.getInstance()
) : FirebaseMessagingService() {

    companion object {
        private const val KEY_ID = "notification_id"
        private const val KEY_TITLE = "title"
        private const val KEY_BODY = "body"
        private const val KEY_URI = "uri"
        private const val KEY_SOUND = "sound"

        /**
         * This is the fallback id for both notify() and the PendingIntent request code when
         * notification_id is missing or not an integer, so such notifications replace one another.
         */
        private const val NOTIFICATION_ID = 100100

        const val REQUEST_CODE = 100

        /**
         * This delegates to the shared instance, so a message qualifies only by having the
         * notification_id key, whatever its value.
         */
        fun isMGRePushNotification(remoteMessage: RemoteMessage): Boolean {
            return getInstance().isMGRePushNotification(remoteMessage)
        }

        /**
         * This checks for the two extras that sendMGRePushNotification writes, and both must be
         * present: a notification whose id was not numeric or whose uri was empty gives false.
         */
        fun hasMGRePushInIntent(intent: Intent?): Boolean {
            if (intent == null) return false
            return intent.hasExtra("KeyNotificationId") &&
                    intent.hasExtra("KeyNotificationUrlscheme")
        }

        private var _instance: MGReNotificationService? = null

        /**
         * This is a double-checked lazy instance, where the second null check inside synchronized
         * stops two threads from each creating one; it is a separate object from the one the
         * platform creates to deliver messages.
         */
        fun getInstance(): MGReNotificationService {
            return _instance ?: synchronized(this) {
                _instance ?: MGReNotificationService().also {
                    _instance = it
                }
            }
        }

    }

    /**
     * Each override passes this as the context to the matching overload below.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        onMessageReceived(this, remoteMessage)
    }

    override fun onNewToken(token: String) {
        onNewToken(this, token)
    }

    override fun onDeletedMessages() {
        onDeletedMessages(this)
    }

    override fun onMessageSent(messageId: String) {
        onMessageSent(this, messageId)
    }

    override fun onSendError(messageId: String, exception: Exception) {
        onSendError(this, messageId, exception)
    }

    /**
     * All five known keys are logged, with null for missing ones, but a notification is shown only
     * when notification_id is present.
     */
    fun onMessageReceived(context: Context, remoteMessage: RemoteMessage) {
        val data = remoteMessage.data

        // ここにログ出力　削除可
        MGReLogger.d("### received data id: ${data[KEY_ID]}")
        MGReLogger.d("### received data title: ${data[KEY_TITLE]}")
        MGReLogger.d("### received data body: ${data[KEY_BODY]}")
        MGReLogger.d("### received data uri: ${data[KEY_URI]}")
        MGReLogger.d("### received data sound: ${data[KEY_SOUND]}")

        if (isMGRePushNotification(remoteMessage)) {
            sendMGRePushNotification(context, remoteMessage)
        }

    }

    /**
     * The token argument is not passed on; the base application performs the device-token update
     * itself.
     */
    fun onNewToken(context: Context, token: String) {
        mgreBaseApplication.updateDeviceToken()
    }

    fun onDeletedMessages(context: Context) {
        super.onDeletedMessages()
    }

    fun onMessageSent(context: Context, messageId: String) {
        super.onMessageSent(messageId)
    }

    /**
     * The superclass handler runs first, then the exception is logged as a warning.
     */
    fun onSendError(context: Context, messageId: String, exception: Exception) {
        super.onSendError(messageId, exception)
        MGReLogger.w(exception)
    }

    fun isMGRePushNotification(remoteMessage: RemoteMessage): Boolean {
        return remoteMessage.data.containsKey(KEY_ID)
    }

    // - Push通知を行う
    fun sendMGRePushNotification(context: Context, remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        val entryPointIntent = mgreBaseApplication.activityLocator.deepLinkEntryPointActivityIntent
        // NEW_TASK lets a non-activity context start the activity, and CLEAR_TOP reuses an
        // existing entry activity by clearing anything above it.
        entryPointIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        val builder = NotificationCompat.Builder(context, context.getString(R.string.notification_channel_1_id))
        builder.setSmallIcon(R.drawable.notify)
        builder.setAutoCancel(true)
        // Example: notification_id "42" gives id 42 and a KeyNotificationId extra of 42, while
        // "abc" keeps 100100 and adds no extra.
        var notificationId = NOTIFICATION_ID
        val keyID = data[KEY_ID]
        if (keyID != null) {
            val intId = keyID.toIntOrNull()
            if (intId != null) {
                notificationId = intId
                entryPointIntent.putExtra("KeyNotificationId", intId)
            }
        }
        val keyUri = data[KEY_URI]
        // Empty strings count as absent, so no extra, title or text is set for them.
        if (keyUri != null && keyUri.isNotEmpty()) {
            entryPointIntent.putExtra("KeyNotificationUrlscheme", keyUri)
        }
        val keyTitle = data[KEY_TITLE]
        if (keyTitle != null && keyTitle.isNotEmpty()) {
            builder.setContentTitle(keyTitle)
        }
        val keyBody = data[KEY_BODY]
        if (keyBody != null && keyBody.isNotEmpty()) {
            builder.setContentText(keyBody)
        }
        // The default notification sound is always set; the sound key is only logged.
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        // The request code is the notification id, so each notification keeps its own id and URI.
        val pendingIntent = PendingIntent.getActivity(context,
            notificationId, entryPointIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        builder.setContentIntent(pendingIntent)
        // When notifications are disabled, the built notification is dropped and only a warning is
        // logged.
        if (permissionUtil.areNotificationsEnabled()) {
            val notifyManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notifyManager.notify(notificationId, builder.build())
        } else {
            MGReLogger.w("notification permission is not granted")
        }
    }

}
