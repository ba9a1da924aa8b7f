// Stand-in for the Salesforce Marketing Cloud SDK's push module types.
package com.salesforce.marketingcloud.sfmcsdk.modules.push

import com.salesforce.marketingcloud.messages.push.PushMessageManager

interface PushModuleConfig

interface PushModuleInterface {
    val pushMessageManager: PushMessageManager
}

interface PushModuleReadyListener {
    fun ready(pmInterface: PushModuleInterface)
}
