/*
 * Exercises barcode search on MainActivity's item tab against stubs/server. A known JAN opens its
 * product page, an unknown one or a failed request shows an alert, blank input sends nothing, and
 * a second tap while a search runs is dropped. itemTab clears news, signs in and selects the tab,
 * and search types and taps each code before one idle, so every tap lands before any answer.
 */
package jp.tallevel.app.item

import android.view.View
import android.widget.EditText
import com.google.android.material.bottomnavigation.BottomNavigationView
import jp.tallevel.app.AppTest
import jp.tallevel.app.R
import jp.tallevel.app.ui.MainActivity
import jp.tallevel.core.toolkit.widget.AlertDialogFragment
import jp.tallevel.stub.server.StubServer
import jp.tallevel.webview.ui.MGReWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ItemSearchTest : AppTest() {
    /**
     * A 13-digit JAN for which stubs/server has a product URL.
     */
    private val jan = "4901234567894"

    private fun itemTab(): MainActivity {
        StubServer.data.news.clear()
        signIn()
        return start(MainActivity::class.java, MainActivity.createIntent()).apply {
            findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.menu_item
        }
    }

    /** Types each code into the item tab and taps search, then lets the answers arrive. */
    private fun MainActivity.search(vararg codes: String) = apply {
        codes.forEach {
            findViewById<EditText>(R.id.item_code).setText(it)
            findViewById<View>(R.id.item_search).performClick()
        }
        // A single idle after all taps, so in search(jan, jan) the second tap comes while the
        // first search is still running.
        idle()
    }

    /**
     * Messages of the AlertDialogFragments currently attached, read from their message argument.
     */
    private fun MainActivity.alerts() = supportFragmentManager.fragments.filterIsInstance<AlertDialogFragment>()
        .map { it.requireArguments().getString("message") }

    /**
     * Counts requests recorded by the stub server whose path ends in /barcode_search.
     */
    private fun searches() = StubServer.requests.count { it.first.endsWith("/barcode_search") }

    @Test
    fun knownJanOpensItsPageWithBackAndClose() {
        itemTab().search(jan)
        val intent = nextStarted()!!
        assertEquals(StubServer.data.products[jan], intent.dataString)
        val page = start(MGReWebViewActivity::class.java, intent)
        // The close button shows, so the page was opened with NAVIGATION_BACK_CLOSE.
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.close_button).visibility)
    }

    @Test
    fun unknownJanShowsTheNoItemAlert() {
        assertEquals(listOf(app.getString(R.string.barcode_search_no_item_message)), itemTab().search("4900000000000").alerts())
    }

    @Test
    fun failedSearchShowsTheErrorsMessage() {
        val main = itemTab()
        StubServer.stop()
        // With the server stopped, the search fails and the network error text is shown as an
        // alert.
        assertEquals(listOf(app.getString(R.string.error_network)), main.search(jan).alerts())
    }

    @Test
    fun blankCodeIsIgnored() {
        val main = itemTab().search(" ")
        // A whitespace-only code sends no request, opens no screen and shows no alert.
        assertEquals(0, searches())
        assertNull(nextStarted())
        assertEquals(emptyList<String>(), main.alerts())
    }

    @Test
    fun searchWhileOneRunsIsDropped() {
        itemTab().search(jan, jan)
        assertEquals(1, searches())
        // The first call consumes the product page, so a second start would show up in the next
        // call.
        nextStarted()
        assertNull(nextStarted())
    }
}
