// Stand-in for the Salesforce Marketing Cloud SDK's push configuration: keeps what the builder is given.
package com.salesforce.marketingcloud

import android.content.Context
import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions
import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleConfig

class MarketingCloudConfig private constructor(
    val context: Context,
    val applicationId: String,
    val accessToken: String,
    val senderId: String,
    val mid: String,
    val marketingCloudServerUrl: String,
    val delayRegistrationUntilContactKeyIsSet: Boolean,
    val notificationCustomizationOptions: NotificationCustomizationOptions?
) : PushModuleConfig {

    class Builder {
        private var applicationId = ""
        private var accessToken = ""
        private var senderId = ""
        private var mid = ""
        private var serverUrl = ""
        private var delayRegistration = false
        private var options: NotificationCustomizationOptions? = null

        fun setApplicationId(applicationId: String) = apply { this.applicationId = applicationId }
        fun setAccessToken(accessToken: String) = apply { this.accessToken = accessToken }
        fun setSenderId(senderId: String) = apply { this.senderId = senderId }
        fun setMid(mid: String) = apply { this.mid = mid }
        fun setMarketingCloudServerUrl(url: String) = apply { serverUrl = url }
        fun setDelayRegistrationUntilContactKeyIsSet(delay: Boolean) = apply { delayRegistration = delay }
        fun setNotificationCustomizationOptions(options: NotificationCustomizationOptions) = apply { this.options = options }

        fun build(context: Context) = MarketingCloudConfig(context.applicationContext, applicationId, accessToken,
            senderId, mid, serverUrl, delayRegistration, options)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
