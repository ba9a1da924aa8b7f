/*
 * Singleton that extends the coupon module and also implements MGReAppModule. Choosing the sample
 * toolbar item shows a short toast, then falls through to the parent's handling. Tapping the cart
 * icon opens the cart_url string resource through MGReWebViewActivity.
 */
package jp.tallevel.app.bottomtabs

import android.content.Context
import android.net.Uri
import android.view.MenuItem
import android.widget.Toast
import jp.tallevel.app.R
import jp.tallevel.core.MGReAppModule
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.coupon.CouponModule
import jp.tallevel.webview.ui.MGReWebViewActivity

object CustomCouponModule : CouponModule(), MGReAppModule {
    fun get(): CustomCouponModule = this

    override fun onOptionsItemSelected(item: MenuItem, context: Context?): Boolean {
        if (item.itemId == R.id.toolbar_item_sample) {
            context?.let {
                Toast.makeText(it, "sample coupon tapped", Toast.LENGTH_SHORT).show()
            }
        }
        // The parent's return value decides whether the selection counts as handled, for the
        // sample item as for any other.
        return super.onOptionsItemSelected(item, context)
    }

    override fun onTapCartIcon(context: Context?): Boolean {
        val uri = Uri.parse(ResourceUtils.getString(R.string.cart_url))
        context?.run {
            startActivity(MGReWebViewActivity.createIntent(uri))
        }
        // Returns true whether or not a context was there to start the activity.
        return true
    }
}
