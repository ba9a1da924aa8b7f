// Stand-in for the SDK's app settings module.
package jp.tallevel.system

import jp.tallevel.core.R
import jp.tallevel.stub.StandInModule

class AppSettingsModule : StandInModule(R.string.app_host_app_settings) {
    companion object {
        private val instance = AppSettingsModule()
        fun get() = instance
    }
}
