// Stand-in for the Salesforce Marketing Cloud SDK's module configuration.
package com.salesforce.marketingcloud.sfmcsdk

import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleConfig

class SFMCSdkModuleConfig private constructor(val pushModuleConfig: PushModuleConfig?) {

    class Builder {
        private var pushModuleConfig: PushModuleConfig? = null

        fun setPushModuleConfig(config: PushModuleConfig) = apply { pushModuleConfig = config }

        fun build() = SFMCSdkModuleConfig(pushModuleConfig)
    }
}
