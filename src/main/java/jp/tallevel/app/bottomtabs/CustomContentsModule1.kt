/*
 * Singleton that extends the contents module. Choosing the sample toolbar item shows a short toast
 * before the usual handling runs. Tapping the cart icon parses the cart_url string resource and
 * starts MGReWebViewActivity with it.
 */
package jp.tallevel.app.bottomtabs

import android.content.Context
import android.net.Uri
import android.view.MenuItem
import android.widget.Toast
import jp.tallevel.app.R
import jp.tallevel.contents.ContentsModule1
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.webview.ui.MGReWebViewActivity

object CustomContentsModule1 : ContentsModule1() {
    fun get(): CustomContentsModule1 = this

    override fun onOptionsItemSelected(item: MenuItem, context: Context?): Boolean {
        if (item.itemId == R.id.toolbar_item_sample) {
            context?.let {
                Toast.makeText(it, "sample contents tapped", Toast.LENGTH_SHORT).show()
            }
        }
        // The toast only adds to the handling: every item, including the sample one, still reaches
        // the parent, and the parent's result is returned.
        return super.onOptionsItemSelected(item, context)
    }

    override fun onTapCartIcon(context: Context?): Boolean {
        val uri = Uri.parse(ResourceUtils.getString(R.string.cart_url))
        context?.run {
            startActivity(MGReWebViewActivity.createIntent(uri))
        }
        // Reports the tap as handled even when the context is null and nothing starts.
        return true
    }
}
