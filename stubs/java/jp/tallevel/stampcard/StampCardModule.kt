// Stand-in for the SDK's stamp card module.
package jp.tallevel.stampcard

import jp.tallevel.core.R
import jp.tallevel.stub.StandInModule

class StampCardModule : StandInModule(R.string.app_host_stamp_card) {
    companion object {
        private val instance = StampCardModule()
        fun get() = instance
    }
}
