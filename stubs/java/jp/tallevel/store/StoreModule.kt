// Stand-in for the SDK's store module.
package jp.tallevel.store

import jp.tallevel.core.R
import jp.tallevel.stub.StandInModule

class StoreModule : StandInModule(R.string.app_host_store) {
    companion object {
        private val instance = StoreModule()
        fun get() = instance
    }
}
