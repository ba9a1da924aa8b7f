// Stand-in for the Salesforce Marketing Cloud SDK's PushMessageManager: posts a Marketing Cloud push as a notification.
package com.salesforce.marketingcloud.messages.push

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage
import com.salesforce.marketingcloud.MarketingCloudConfig
import com.salesforce.marketingcloud.notifications.NotificationMessage

class PushMessageManager(private val config: MarketingCloudConfig) {

    fun handleMessage(remoteMessage: RemoteMessage): Boolean {
        val options = config.notificationCustomizationOptions
        if (!isMarketingCloudPush(remoteMessage) || options == null) return false
        val context = config.context
        val message = NotificationMessage(remoteMessage.data)
        val notification = NotificationCompat.Builder(context, options.channelIdProvider(context, message))
            .setSmallIcon(options.smallIconResId)
            .setContentTitle(message.title())
            .setContentText(message.alert())
            .setContentIntent(options.launchIntentProvider(context, message))
            .setAutoCancel(true)
            .build()
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(message.id().hashCode(), notification)
        return true
    }

    companion object {
        // Rule: a Marketing Cloud push carries "_sid" = "SFMC" in its data.
        @JvmStatic
        fun isMarketingCloudPush(remoteMessage: RemoteMessage) = remoteMessage.data["_sid"] == "SFMC"
    }
}
