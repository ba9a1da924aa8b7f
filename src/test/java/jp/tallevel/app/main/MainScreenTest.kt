/*
 * Exercises MainActivity's bottom tabs, toolbar items, custom tab modules and UriPageMoveManager
 * routing. Small extension helpers read the bottom navigation, the fragment in tab_container, the
 * URL the shadow WebView last loaded, and the tab ids in menu order. Tests switch tabs by setting
 * selectedItemId and then inspect the shown fragment, started intents and toasts. Sign-in state
 * and the stub server's app configuration, set before main() starts a new screen, decide which
 * tabs exist and which URL a web tab loads.
 */
package jp.tallevel.app.main

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import jp.tallevel.app.AppTest
import jp.tallevel.app.R
import jp.tallevel.app.bottomtabs.CustomCouponModule
import jp.tallevel.app.ui.MainActivity
import jp.tallevel.app.ui.membership.restore.RestoreActivity
import jp.tallevel.app.webviewtab.ChromeCustomTabModule
import jp.tallevel.app.webviewtab.DemoChromeCustomTabModule
import jp.tallevel.core.TabFragmentManager
import jp.tallevel.core.manager.UriPageMoveManager
import jp.tallevel.core.toolkit.widget.AlertDialogFragment
import jp.tallevel.core.ui.util.UriModelListener
import jp.tallevel.item.ItemModule
import jp.tallevel.stub.server.StubServer
import jp.tallevel.webview.ui.MGReWebViewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class MainScreenTest : AppTest() {
    private fun main() = start(MainActivity::class.java, MainActivity.createIntent())
    private val MainActivity.nav get() = findViewById<BottomNavigationView>(R.id.bottom_navigation)
    /**
     * The !! throws when no fragment sits in the container, such as after a tab that only opened
     * an outside page.
     */
    private val MainActivity.shown get() = supportFragmentManager.findFragmentById(R.id.tab_container)!!
    /**
     * The cast holds only for web tabs. lastLoadedUrl is the shadow WebView's record of the last
     * loadUrl call, not a real page load.
     */
    private val MainActivity.shownUrl get() = shadowOf((shown as MGReWebViewFragment).webView).lastLoadedUrl
    private fun MainActivity.tabs() = nav.menu.let { menu -> (0 until menu.size()).map { menu.getItem(it).itemId } }

    @Test
    fun tabsAreSelectableAndTheLastFollowsTheConfiguration() {
        signIn()
        val main = main()
        val tabs = listOf(R.id.menu_contents, R.id.menu_favorite, R.id.menu_membership, R.id.menu_coupon, R.id.menu_item)
        assertEquals(tabs, main.tabs())
        // Each id reads back as selected, so a regular member may enter every tab; compare the
        // provisional test below.
        tabs.forEach { main.nav.selectedItemId = it; assertEquals(it, main.nav.selectedItemId) }
        // A web tab keeps the page followed in it, in the same WebView, across switching tabs.
        for (tab in listOf(R.id.menu_coupon, R.id.menu_favorite)) {
            main.nav.selectedItemId = tab
            val webView = (main.shown as MGReWebViewFragment).webView!!
            // The detail URL is derived from whatever the tab loaded, e.g. "X" becomes
            // "X/detail/1", and loadUrl makes it the shadow's last URL.
            val detail = main.shownUrl + "/detail/1"
            webView.loadUrl(detail)
            main.nav.selectedItemId = R.id.menu_membership
            main.nav.selectedItemId = tab
            assertSame(webView, (main.shown as MGReWebViewFragment).webView)
            // The pair compares both the followed URL and whether the same WebView was attached to
            // the window again after switching back.
            assertEquals(detail to true, main.shownUrl to webView.isAttachedToWindow)
        }
        // After brand_enabled is switched on in the stub's configuration, signIn runs again before
        // a new screen is started, and that screen ends with the brand tab.
        StubServer.data.appConfigurations["brand_enabled"] = true
        signIn()
        assertEquals(R.id.menu_brand, main().tabs().last())
    }

    @Test
    fun provisionalMemberIsStoppedAtFavoriteAndCouponsFollowTheStatus() {
        signIn("guest01", "password02")
        val main = main()
        main.nav.selectedItemId = R.id.menu_favorite
        idle()
        // For the provisional member, the favorite tab is refused: the selection falls back to
        // contents and a login alert fragment is added.
        assertEquals(R.id.menu_contents, main.nav.selectedItemId)
        val alerts = main.supportFragmentManager.fragments.filterIsInstance<AlertDialogFragment>()
        assertTrue(alerts.any { it.requireArguments().getString("message") == app.getString(R.string.login_alert_message) })
        main.nav.selectedItemId = R.id.menu_coupon
        // The coupon tab's URL follows the member status: the provisional resource here, and the
        // regular one after signIn below.
        assertEquals(app.getString(R.string.coupon_url_for_provisional), main.shownUrl)
        signIn()
        assertEquals(app.getString(R.string.coupon_url_for_regular), main().apply { nav.selectedItemId = R.id.menu_coupon }.shownUrl)
    }

    @Test
    fun tabStackSurvivesRecreation() {
        signIn()
        // A controller is used so that recreate() can destroy the activity and build it again from
        // saved state.
        val controller = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent()).setup()
        controller.get().nav.selectedItemId = R.id.menu_coupon
        val couponTag = controller.get().shown.tag
        controller.recreate()
        idle()
        // Switching away and back after recreation must show a fragment with the coupon fragment's
        // old tag, so the tab's stack is restored.
        controller.get().apply { nav.selectedItemId = R.id.menu_contents; nav.selectedItemId = R.id.menu_coupon }
        assertEquals(couponTag, controller.get().shown.tag)
    }

    @Test
    fun toolbarOpensCartAndRestoreAndShowsTheSampleToast() {
        signIn()
        val main = main()
        // The cart item is an action view, so its view is clicked directly; clickMenuItem would
        // not reach its listener.
        main.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.toolbar_cart_item).actionView!!.performClick()
        assertEquals(app.getString(R.string.cart_url), nextStarted()!!.dataString)
        shadowOf(main).clickMenuItem(R.id.toolbar_item_sample)
        assertEquals("sample contents tapped", ShadowToast.getTextOfLatestToast())
        shadowOf(main).clickMenuItem(R.id.toolbar_restore)
        assertEquals(RestoreActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun customTabModulesOpenTheirPageAndTheTabStays() {
        signIn()
        val main = main()
        val demoUrl = "https://www.tallevel.test/demo"
        val modules = listOf(CustomCouponModule, ChromeCustomTabModule.get(), DemoChromeCustomTabModule(demoUrl, 1))
        // A second manager over a throwaway BottomNavigationView shares main's fragment manager
        // and container. Creating it shows the first module, whose view is a TextView holding the
        // module's name.
        val manager = TabFragmentManager(BottomNavigationView(main), null, R.id.tab_container, main.supportFragmentManager, modules, main, null)
        assertEquals("CustomCouponModule", (main.shown.view as TextView).text)
        for ((position, url) in listOf(1 to app.getString(R.string.official_url), 2 to demoUrl)) {
            // For modules that open an outside page, selectTab returns false, the current module
            // stays CustomCouponModule and a view intent for the page is started. Position 1 opens
            // the official URL and position 2 the demo URL.
            assertFalse(manager.selectTab(position))
            assertEquals(CustomCouponModule, manager.currentTabModule)
            assertEquals(url, nextStarted()!!.dataString)
        }
        // A first tab that opens outside leaves no fragment shown; the state is saved all the same.
        TabFragmentManager(BottomNavigationView(main), null, R.id.tab_container, main.supportFragmentManager, modules.drop(1), main, null)
            .onSaveInstanceState(Bundle())
    }

    @Test
    fun moveUriEventOpensDetailIntentsAndWebPages() {
        val detail = Intent(app, RestoreActivity::class.java)
        // The listener delegates everything to ItemModule except the detail intent, which it gives
        // only for id "7".
        UriPageMoveManager.init(listOf(object : UriModelListener by ItemModule.get() {
            override fun getTargetDetailIntent(activity: android.app.Activity?, hostName: String?, id: String?) = detail.takeIf { id == "7" }
        }))
        // Id "8" gets no detail intent, so nothing is started.
        app.moveUriEvent(null, "item", "8")
        assertNull(nextStarted())
        app.moveUriEvent(null, "item", "7")
        assertEquals(detail, nextStarted())
        // The started intent is the same object, so moveUriEvent with a null activity set exactly
        // FLAG_ACTIVITY_NEW_TASK on it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, detail.flags)
        val page = "https://www.tallevel.test/news"
        app.moveUriEvent(null, page, null)
        assertEquals(page, nextStarted()!!.dataString)
        // With checkActivities(true), Robolectric throws when no activity resolves the intent, so
        // the page cannot open and the error toast is shown instead.
        shadowOf(app).checkActivities(true)
        app.moveUriEvent(null, page, null)
        assertEquals(app.getString(R.string.error_can_not_display), ShadowToast.getTextOfLatestToast())
    }
}
