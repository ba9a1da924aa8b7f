// Stand-in for the SDK's favorite store module.
package jp.tallevel.store.ui.favorite.kotlin

import jp.tallevel.core.R
import jp.tallevel.stub.StandInModule

class FavoriteStoreModule : StandInModule(R.string.app_host_favorite_store) {
    companion object {
        private val instance = FavoriteStoreModule()
        fun get() = instance
    }
}
