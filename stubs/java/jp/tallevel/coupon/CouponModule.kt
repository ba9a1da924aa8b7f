// Stand-ins for the SDK's coupon modules.
package jp.tallevel.coupon

import jp.tallevel.core.R
import jp.tallevel.stub.StandInModule
import jp.tallevel.stub.StandInTabModule

open class CouponModule : StandInTabModule(R.string.app_host_coupon, R.menu.bottom_menu_coupon, R.id.menu_coupon) {
    companion object {
        private val instance = CouponModule()
        fun get() = instance
    }
}

class CouponHistoryModule : StandInModule(R.string.app_host_coupon_history) {
    companion object {
        private val instance = CouponHistoryModule()
        fun get() = instance
    }
}
