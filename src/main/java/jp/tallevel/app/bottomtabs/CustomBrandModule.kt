/*
 * Brand hooks for this app: tapping the cart icon opens the cart URL in the in-app web view.
 */
package jp.tallevel.app.bottomtabs

import android.content.Context
import android.net.Uri
import jp.tallevel.app.R
import jp.tallevel.brand.BrandModule
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.webview.ui.MGReWebViewActivity

object CustomBrandModule : BrandModule() {
    fun get(): CustomBrandModule = this

    /**
     * Returns true in every case, including a null context, where nothing opens.
     */
    override fun onTapCartIcon(context: Context?): Boolean {
        val uri = Uri.parse(ResourceUtils.getString(R.string.cart_url))
        context?.run {
            startActivity(MGReWebViewActivity.createIntent(uri))
        }
        return true
    }
}
