/*
 * Singleton over the item module that changes only the cart icon tap. The tap parses the cart_url
 * resource and starts MGReWebViewActivity with the result.
 */
package jp.tallevel.app.bottomtabs

import android.content.Context
import android.net.Uri
import jp.tallevel.app.R
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.item.ItemModule
import jp.tallevel.webview.ui.MGReWebViewActivity

object CustomItemModule : ItemModule() {
    fun get(): CustomItemModule = this

    override fun onTapCartIcon(context: Context?): Boolean {
        val uri = Uri.parse(ResourceUtils.getString(R.string.cart_url))
        context?.run {
            startActivity(MGReWebViewActivity.createIntent(uri))
        }
        // True is returned even with a null context, when no activity starts.
        return true
    }
}
