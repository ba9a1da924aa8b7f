/*
 * Holds the current Cart as LiveData and also acts as an MGReWebViewListener. update() creates a
 * web view fragment for the cart update URL and attaches it without a container under
 * CartManager's tag, replacing any earlier one.
 */
package jp.tallevel.app.service.cart

import android.app.Activity

import androidx.lifecycle.MutableLiveData

import jp.tallevel.app.R
import jp.tallevel.app.datamodel.Cart
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.ui.util.MGReViewUtils
import jp.tallevel.webview.MGReWebViewListener
import jp.tallevel.webview.ui.MGReWebViewFragment

class CartLiveData(
    val prefs: SharedPreferencesManager = SharedPreferencesManager.getInstance()
): MutableLiveData<Cart>(), MGReWebViewListener {

    private var webViewFragment: MGReWebViewFragment? = null

    // General
    fun update(activity: Activity? = null) {
        // The fragment is created even when activity is null, but in that case it is never
        // attached.
        webViewFragment = MGReWebViewFragment.newInstance(
            ResourceUtils.getString(R.string.cart_update_url))

        activity ?: return

        val manager = MGReViewUtils.getFragmentManager(activity) ?: return
        val transaction = manager.beginTransaction()
        // An earlier update's fragment goes, so only one stays under the tag.
        manager.findFragmentByTag(CartManager.CART_FRAGMENT_TAG)?.let { transaction.remove(it) }
        // The !! cannot fail here, because the field was assigned at the top of this method.
        transaction.add(webViewFragment!!, CartManager.CART_FRAGMENT_TAG).commit()
    }
}
