// Stand-in for the SDK's staff start module.
package jp.tallevel.staffstart

import jp.tallevel.core.R
import jp.tallevel.stub.StandInModule

class StaffStartModule : StandInModule(R.string.app_host_staff_start) {
    companion object {
        private val instance = StaffStartModule()
        fun get() = instance
    }
}
