// Stand-in for the SDK's version module.
package jp.tallevel.version

import jp.tallevel.core.R
import jp.tallevel.stub.StandInModule

class VersionModule : StandInModule(R.string.app_host_version) {
    companion object {
        private val instance = VersionModule()
        fun get() = instance
    }
}
