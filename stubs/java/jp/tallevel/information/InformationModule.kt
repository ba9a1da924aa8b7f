// Stand-in for the SDK's information module.
package jp.tallevel.information

import jp.tallevel.core.R
import jp.tallevel.stub.StandInModule

class InformationModule : StandInModule(R.string.app_host_information) {
    companion object {
        private val instance = InformationModule()
        fun get() = instance
    }
}
