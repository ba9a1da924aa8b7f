// Stand-in for the SDK's brand module.
package jp.tallevel.brand

import jp.tallevel.core.R
import jp.tallevel.stub.StandInTabModule

open class BrandModule : StandInTabModule(R.string.app_host_brand, R.menu.bottom_menu_brand, R.id.menu_brand) {
    companion object {
        private val instance = BrandModule()
        fun get() = instance
    }
}
