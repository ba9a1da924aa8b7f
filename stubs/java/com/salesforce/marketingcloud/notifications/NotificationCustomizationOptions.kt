// Stand-in for the Salesforce Marketing Cloud SDK's notification options and message.
package com.salesforce.marketingcloud.notifications

import android.app.PendingIntent
import android.content.Context

class NotificationCustomizationOptions private constructor(
    val smallIconResId: Int,
    val launchIntentProvider: (Context, NotificationMessage) -> PendingIntent?,
    val channelIdProvider: (Context, NotificationMessage) -> String
) {
    companion object {
        @JvmStatic
        fun create(
            smallIconResId: Int,
            launchIntentProvider: (Context, NotificationMessage) -> PendingIntent?,
            channelIdProvider: (Context, NotificationMessage) -> String
        ) = NotificationCustomizationOptions(smallIconResId, launchIntentProvider, channelIdProvider)
    }
}

// A Marketing Cloud push's data: "_m" message id, "title", "alert" text, "_od" open-direct URL.
class NotificationMessage(private val data: Map<String, String>) {
    fun id() = data["_m"] ?: ""
    fun title() = data["title"]
    fun alert() = data["alert"]
    fun url() = data["_od"]
}
