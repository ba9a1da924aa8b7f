/*
 * Connects Marketing Cloud push to the app for regular accounts. initSdk configures the SDK with
 * ids taken from string resources, a status bar icon, a tap handler that opens the deep-link entry
 * activity, and a fixed channel. Registration waits until a contact key exists, and setContactKey
 * supplies it from the stored customer id. handleMessage takes each incoming FCM message and
 * passes Marketing Cloud pushes to the SDK's push manager once the push module is ready.
 */
package jp.tallevel.app.manager

import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import com.google.firebase.messaging.RemoteMessage
import com.salesforce.marketingcloud.MarketingCloudConfig
import com.salesforce.marketingcloud.messages.push.PushMessageManager
import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkModuleConfig
import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleConfig
import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleInterface
import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleReadyListener

import java.util.Random

import jp.tallevel.app.MyApplication
import jp.tallevel.app.R
import jp.tallevel.app.sp.getOriginalResponse
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager
import jp.tallevel.core.toolkit.str.ResourceUtils

class MarketingCloudManager {

    fun initSdk(context: Context) {
        // Accounts that are not regular never configure the SDK.
        if (!AccountManager.isRegular()) return

        val sdkModuleConfigBuilder: SFMCSdkModuleConfig.Builder =
            SFMCSdkModuleConfig.Builder()

        val marketingCloudConfigBuilder: MarketingCloudConfig.Builder =
            MarketingCloudConfig.builder()
                .setApplicationId(ResourceUtils.getString(R.string.mc_application_id))
                .setAccessToken(ResourceUtils.getString(R.string.mc_access_token))
                .setSenderId(ResourceUtils.getString(R.string.fcm_sender_id))
                .setMid(ResourceUtils.getString(R.string.mc_mid))
                .setMarketingCloudServerUrl(ResourceUtils.getString(R.string.marketing_cloud_url))
                .setDelayRegistrationUntilContactKeyIsSet(true)

        val notificationCustomizationOptions = NotificationCustomizationOptions.create(
            R.drawable.notify, // small icon to be displayed in the status bar
            { context, notificationMessage -> // function providing the pending intent to be launched when user taps engagement message from the notification center
                val iRandom = Random().nextInt()
                val mcPayLoadDeepLink = notificationMessage.url()
                val notificationId = notificationMessage.id()

                // The entry activity receives the message id and the deep link as extras.
                // CLEAR_TOP removes any activities stacked above an existing instance of it.
                val intent = MyApplication.getInstance().activityLocator.deepLinkEntryPointActivityIntent.apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    putExtra(MC_KEY_NOTIFICATION_ID, notificationId)
                    // Whoever reads this extra must use exactly this literal key.
                    putExtra("KeyNotificationUrlscheme", mcPayLoadDeepLink)
                }

                PendingIntent.getActivity(
                    context,
                    iRandom,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                )
            },
            { context, notificationMessage -> // function determining the channel id to be used
                ResourceUtils.getString(R.string.notification_channel_1_id)
            }
        )
        marketingCloudConfigBuilder.setNotificationCustomizationOptions(notificationCustomizationOptions)
        val pushModuleConfig: PushModuleConfig =
            marketingCloudConfigBuilder.build(context)
        sdkModuleConfigBuilder.setPushModuleConfig(pushModuleConfig)

        // The caller must pass an Application instance, or this cast throws ClassCastException.
        SFMCSdk.configure(
            context as Application, // must be an application context
            sdkModuleConfigBuilder.build()
        ) { initStatus ->
        }
    }

    fun setContactKey() {
        if (!AccountManager.isRegular()) return

        // Does nothing if there is no stored response or if customerId is null.
        SharedPreferencesManager.getInstance().getOriginalResponse()?.customerId?.let { id ->
            SFMCSdk.requestSdk { sdk ->
                sdk.identity.setProfileId(id)
            }
        }
    }

    /**
     * Returns true as soon as the message is recognised as a Marketing Cloud push, before the SDK
     * has handled it, since handling happens later in callbacks. A false result leaves the message
     * for the caller to deal with.
     */
    fun handleMessage(remoteMessage: RemoteMessage): Boolean {
        var isMC = false
        if (PushMessageManager.isMarketingCloudPush(remoteMessage)) {
            SFMCSdk.requestSdk { sdk ->
                sdk.mp(object : PushModuleReadyListener {
                    override fun ready(pmInterface: PushModuleInterface) {
                        pmInterface.pushMessageManager.handleMessage(remoteMessage)
                    }
                })
            }
            isMC = true
        }
        return isMC
    }

    companion object {
        /**
         * The extra key under which the tap intent carries the Marketing Cloud notification id.
         */
        const val MC_KEY_NOTIFICATION_ID = "McKeyNotificationId"
    }
}
