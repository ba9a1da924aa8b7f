/*
 * Routes incoming push messages among three handlers: messages the MGRe service recognises go to
 * it, others are offered to Marketing Cloud, and only those Marketing Cloud declines reach
 * Firebase's default handling. Token, deletion and send callbacks run the default handling first
 * and then forward to the MGRe service.
 */
package jp.tallevel.app.service

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import jp.tallevel.app.manager.MarketingCloudManager

class MGReCustomNotificationService(
        private val mgreNotificationService: MGReNotificationService = MGReNotificationService.getInstance()
) : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        mgreNotificationService.onNewToken(this, token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        if (mgreNotificationService.isMGRePushNotification(remoteMessage)) {
            mgreNotificationService.onMessageReceived(this, remoteMessage)
        } else {
            // A new MarketingCloudManager is created for each message.
            if (!MarketingCloudManager().handleMessage(remoteMessage)) {
                super.onMessageReceived(remoteMessage)
            }
        }
    }

    override fun onDeletedMessages() {
        super.onDeletedMessages()
        mgreNotificationService.onDeletedMessages(this)
    }

    override fun onSendError(messageId: String, exception: Exception) {
        super.onSendError(messageId, exception)
        mgreNotificationService.onSendError(this, messageId, exception)
    }

    override fun onMessageSent(messageId: String) {
        super.onMessageSent(messageId)
        mgreNotificationService.onMessageSent(this, messageId)
    }
}
