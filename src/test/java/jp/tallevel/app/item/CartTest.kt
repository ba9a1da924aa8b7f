/*
 * Drives cart count updates through the JavaScript bridge of the cart WebView that CartManager
 * adds to MainActivity, and checks the cart API's stub answer. Messages are JSON with name
 * updateCart and an itemCount, posted through the registered MGReWebviewInterface and delivered on
 * the main looper, so each post is followed by idle().
 */
package jp.tallevel.app.item

import android.view.View
import android.widget.TextView
import jp.tallevel.api.repository.ApiServiceFactory
import jp.tallevel.app.AppTest
import jp.tallevel.app.R
import jp.tallevel.app.api.repository.CartApi
import jp.tallevel.app.datamodel.Cart
import jp.tallevel.app.service.cart.CartManager
import jp.tallevel.app.ui.MainActivity
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.webview.ui.MGReWebViewFragment
import jp.tallevel.webview.ui.base.MGReWebviewInterfaceImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class CartTest : AppTest() {
    /**
     * cartMessage(3) gives {"name":"updateCart","content":{"itemCount":3}}.
     */
    private fun cartMessage(count: Int) = """{"name":"updateCart","content":{"itemCount":$count}}"""

    @Test
    fun updateCartMessageShowsTheCountOnTheMainScreen() {
        signIn()
        val main = start(MainActivity::class.java, MainActivity.createIntent())
        CartManager.update(main)
        idle()
        val fragments = main.supportFragmentManager
        // The WebView is captured now, as the fragment is gone after the first update.
        val webView = (fragments.findFragmentByTag(CartManager.CART_FRAGMENT_TAG) as MGReWebViewFragment).webView!!
        // Robolectric's shadow returns the object registered under that JavaScript name.
        val page = shadowOf(webView).getJavascriptInterface("MGReWebviewInterface") as MGReWebviewInterfaceImpl
        val count = main.findViewById<TextView>(R.id.cart_count)

        page.postMessage(cartMessage(3))
        idle()
        assertEquals("3" to View.VISIBLE, count.text.toString() to count.visibility)
        // After one update the cart fragment is removed, yet the captured WebView and bridge keep
        // working.
        assertNull(fragments.findFragmentByTag(CartManager.CART_FRAGMENT_TAG))
        page.postMessage(cartMessage(0))
        idle()
        // A count of 0 hides the badge rather than showing 0.
        assertEquals(View.GONE, count.visibility)

        AccountManager.onLogout()
        page.postMessage(cartMessage(5))
        idle()
        // After logout the posted 5 is ignored and the cart reads Cart(0, false).
        assertEquals(Cart(0, false), CartManager.cart)
    }

    @Test
    fun cartApiReturnsTheMembersCart() {
        signIn()
        val cart = ApiServiceFactory.createServiceFor(CartApi::class.java).get().blockingGet().content
        // The stub server's member cart: count 2 and true.
        assertEquals(Cart(2, true), cart)
    }
}
