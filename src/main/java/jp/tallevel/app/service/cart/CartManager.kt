/*
 * Provides one shared cart state whose updates run only for an authorized account with the tenant
 * cart API flag on. update() loads the cart page through CartLiveData, updateCount posts a Cart
 * directly, and removeCartFragment detaches the web view fragment added under CART_FRAGMENT_TAG.
 */
package jp.tallevel.app.service.cart

import android.app.Activity

import jp.tallevel.app.R
import jp.tallevel.app.datamodel.Cart
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.ui.util.MGReViewUtils

object CartManager {

    const val CART_FRAGMENT_TAG = "CartUpdateWebViewFragment"

    /**
     * This single LiveData backs cart, which stays null until a value has been posted.
     */
    val liveData = CartLiveData()

    val cart: Cart?
        get() {
            return liveData.value
        }

    // カート機能を利用しているかどうか
    var useCart = ResourceUtils.getBoolean(R.bool.enable_cart)

    // テナントカートAPIを利用しているかどうか
    var useTenantCartApi = ResourceUtils.getBoolean(R.bool.use_tenant_cart_api)

    // MEMO: カート内の商品数を更新（テナントカートAPI利用時のみ更新可）
    // 該当箇所にこのメソッドを呼び出しを追加
    fun update(activity: Activity? = null) {
        if (shouldFetchCart()) {
            liveData.update(activity)
        }
    }

    // カート内の商品数を更新（テナントカートAPI利用時のみ更新可）
    fun updateCount(value: Int) {
        if (shouldFetchCart()) {
            // Example: updateCount(3) posts Cart(3, true), while 0 or a negative count posts false
            // as the second argument.
            liveData.postValue(Cart(value, value > 0))
        }
    }

    // カート更新用のWebViewを破棄
    fun removeCartFragment(activity: Activity?) {
        activity?.let {
            // The method returns silently when there is no fragment manager or no fragment under
            // the tag.
            val manager = MGReViewUtils.getFragmentManager(it) ?: return
            val fragment = manager.findFragmentByTag(CART_FRAGMENT_TAG)
            fragment?.let { f ->
                manager.beginTransaction().remove(f).commit()
            }
        }
    }

    /**
     * Both update and updateCount check this, so with useTenantCartApi false or no authorized
     * account the cart value never changes.
     */
    private fun shouldFetchCart(): Boolean {
        return AccountManager.isAuthorized() && useTenantCartApi
    }
}
