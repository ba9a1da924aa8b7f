// Stand-in for the Salesforce Marketing Cloud SDK entry point: configured SDK, contact key, tracked events.
package com.salesforce.marketingcloud.sfmcsdk

import android.app.Application
import com.salesforce.marketingcloud.MarketingCloudConfig
import com.salesforce.marketingcloud.messages.push.PushMessageManager
import com.salesforce.marketingcloud.sfmcsdk.components.events.Event
import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleInterface
import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleReadyListener

class SFMCSdk private constructor(config: SFMCSdkModuleConfig) {
    val identity = Identity()

    private val push = (config.pushModuleConfig as? MarketingCloudConfig)?.let {
        object : PushModuleInterface {
            override val pushMessageManager = PushMessageManager(it)
        }
    }

    fun mp(listener: PushModuleReadyListener) {
        push?.let { listener.ready(it) }
    }

    class Identity {
        var contactKey: String? = null

        fun setProfileId(profileId: String) {
            contactKey = profileId
        }
    }

    companion object {
        var sdk: SFMCSdk? = null
        private val pending = mutableListOf<(SFMCSdk) -> Unit>()
        val trackedEvents = mutableListOf<Event>()

        // The listener gets true once the SDK is configured; requests made before that wait for it.
        @JvmStatic
        fun configure(app: Application, config: SFMCSdkModuleConfig, listener: (Boolean) -> Unit) {
            val configured = SFMCSdk(config)
            sdk = configured
            // The listener runs before configure returns; the real SDK initializes in the
            // background and reports a status object later.
            listener(true)
            pending.toList().also { pending.clear() }.forEach { it(configured) }
        }

        @JvmStatic
        fun requestSdk(listener: (SFMCSdk) -> Unit) {
            val configured = sdk
            if (configured != null) listener(configured) else pending.add(listener)
        }

        @JvmStatic
        fun track(vararg events: Event) {
            // Events are only kept here, while the real SDK sends them on.
            trackedEvents += events
        }
    }
}
