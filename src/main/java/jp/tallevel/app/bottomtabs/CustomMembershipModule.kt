/*
 * Singleton over the membership module. Choosing the sample toolbar item shows a short toast, then
 * lets the parent handle it as usual. A cart icon tap parses the cart_url string resource and
 * starts MGReWebViewActivity with it.
 */
package jp.tallevel.app.bottomtabs

import android.content.Context
import android.net.Uri
import android.view.MenuItem
import android.widget.Toast
import jp.tallevel.app.R
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.membership.MembershipModule
import jp.tallevel.webview.ui.MGReWebViewActivity

object CustomMembershipModule : MembershipModule() {
    fun get(): CustomMembershipModule = this

    override fun onOptionsItemSelected(item: MenuItem, context: Context?): Boolean {
        if (item.itemId == R.id.toolbar_item_sample) {
            context?.let {
                Toast.makeText(it, "sample membership tapped", Toast.LENGTH_SHORT).show()
            }
        }
        // Every item, the sample one included, reaches the parent handler, and its result is
        // passed back.
        return super.onOptionsItemSelected(item, context)
    }

    override fun onTapCartIcon(context: Context?): Boolean {
        val uri = Uri.parse(ResourceUtils.getString(R.string.cart_url))
        context?.run {
            startActivity(MGReWebViewActivity.createIntent(uri))
        }
        // The tap counts as handled even if the context is null and no activity is started.
        return true
    }
}
