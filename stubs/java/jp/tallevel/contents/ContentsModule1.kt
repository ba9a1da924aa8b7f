// Stand-ins for the SDK's contents modules.
package jp.tallevel.contents

import jp.tallevel.core.R
import jp.tallevel.stub.StandInModule
import jp.tallevel.stub.StandInTabModule

open class ContentsModule1 : StandInTabModule(R.string.app_host_contents1, R.menu.bottom_menu_contents, R.id.menu_contents) {
    companion object {
        private val instance = ContentsModule1()
        fun get() = instance
    }
}

class ContentsModule2 : StandInModule(R.string.app_host_contents2) {
    companion object {
        private val instance = ContentsModule2()
        fun get() = instance
    }
}
