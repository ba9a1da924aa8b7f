// Stand-in for the Salesforce Marketing Cloud SDK's push configuration: keeps what the push stand-in uses.
package com.salesforce.marketingcloud

import android.content.Context
import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions
import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleConfig

class MarketingCloudConfig private constructor(
    val context: Context,
    val notificationCustomizationOptions: NotificationCustomizationOptions?
) : PushModuleConfig {

    // The account settings only matter to the real SDK's server.
    class Builder {
        private var options: NotificationCustomizationOptions? = null

        fun setApplicationId(applicationId: String) = this
        fun setAccessToken(accessToken: String) = this
        fun setSenderId(senderId: String) = this
        fun setMid(mid: String) = this
        fun setMarketingCloudServerUrl(url: String) = this
        fun setDelayRegistrationUntilContactKeyIsSet(delay: Boolean) = this
        fun setNotificationCustomizationOptions(options: NotificationCustomizationOptions) = apply { this.options = options }

        fun build(context: Context) = MarketingCloudConfig(context.applicationContext, options)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
