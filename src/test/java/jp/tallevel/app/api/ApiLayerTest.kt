/*
 * Exercises account storage, request headers, synchronisation, error display and the refresh on
 * return to the foreground against stubs/server. Each test starts from the fresh server and
 * in-place io scheduler that AppTest sets up, and some replace app.gaManager to record analytics
 * actions. The assertions read what the stub server recorded, such as requests, devices and
 * synchronised codes, and what AccountManager stored.
 */
package jp.tallevel.app.api

import android.os.Looper
import android.view.View
import android.widget.TextView
import jp.co.lanches.engagementanalytics.Event
import jp.tallevel.api.repository.ApiServiceFactory
import jp.tallevel.app.AppTest
import jp.tallevel.app.R
import jp.tallevel.app.account.getCustomerInfo
import jp.tallevel.app.account.getFirebaseCustomUserIdForTenant
import jp.tallevel.app.account.removeAccountForTenant
import jp.tallevel.app.account.saveAccount
import jp.tallevel.app.account.saveFutureShopSecret
import jp.tallevel.app.api.repository.AuthenticateApi
import jp.tallevel.app.api.repository.CartApi
import jp.tallevel.app.api.repository.LoginApi
import jp.tallevel.app.bottomtabs.CustomBrandModule
import jp.tallevel.app.datamodel.Attach
import jp.tallevel.app.datamodel.Join
import jp.tallevel.app.datamodel.Provision
import jp.tallevel.app.manager.SynchronizeApiManager
import jp.tallevel.app.service.cart.CartManager
import jp.tallevel.app.sp.originalResponse
import jp.tallevel.app.ui.MainActivity
import jp.tallevel.core.Auth
import jp.tallevel.core.error.MGReError
import jp.tallevel.core.error.api.MGReAPIError
import jp.tallevel.core.error.api.MGReAPIErrorCase
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.core.manager.ga.GAManager
import jp.tallevel.stub.server.StubServer
import jp.tallevel.walkthrough.kotlin.ui.WalkThroughActivity
import jp.tallevel.webview.datamodel.ec.FutureShopSecret
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class ApiLayerTest : AppTest() {
    /**
     * Installs a GAManager that keeps only account-category actions and returns the live list, so
     * later events show up in it; call it before the actions under test.
     */
    private fun accountEvents() = ArrayList<String>().also { events ->
        app.gaManager = object : GAManager() {
            override fun trackingEvent(event: Event, faAutoSend: Boolean) {
                if (event.category == "account") events += event.action
            }
        }
    }

    /**
     * Header of the most recent request: null when absent, and single() throws if the header was
     * sent more than once.
     */
    private fun lastHeader(name: String) = StubServer.requests.last().second[name]?.single()

    @Test
    fun eachSaveAccountStoresTheAccountAndItsExtras() {
        val events = accountEvents()
        // A guest login supplies the authorization, account and configurations reused by each save
        // below.
        val l = ApiServiceFactory.createServiceFor(LoginApi::class.java).login(LoginApi.LoginParameters("guest01", "password02")).blockingGet().content!!
        assertTrue(AccountManager.saveAccount(Join(l.authorization, l.account, l.appConfigurations)))
        assertTrue(AccountManager.isProvisonal())
        assertTrue(AccountManager.saveAccount(Attach(l.authorization, l.account, l.appConfigurations)))
        assertTrue(AccountManager.saveAccount(Provision(l.authorization, l.account, l.appConfigurations, l.originalResponse, null, l.sso, false)))
        // The stored customer code is the guest's, so the last save's account is the one read
        // back.
        assertEquals("1000000002", AccountManager.getCustomerInfo()!!.customerCode)
        // The three saves log exactly new_user and then login.
        assertEquals(listOf("new_user", "login"), events)
    }

    @Test
    fun promotedEventOnlyWhenStoredStatusTurnsRegular() {
        val events = accountEvents()
        // Two member sign-ins in a row, then a switch to guest, raise no promoted event; only the
        // fourth sign-in, guest to member, raises one.
        signIn()
        signIn()
        signIn("guest01", "password02")
        assertEquals(0, events.count { it == "promoted" })
        signIn()
        assertEquals(1, events.count { it == "promoted" })
        assertTrue(AccountManager.isRegular() && AccountManager.isLoggedIn())
    }

    @Test
    fun tenantDataIsReadUntilRemoved() {
        signIn()
        val secret = FutureShopSecret("member01@example.com", "password01")
        assertTrue(AccountManager.saveFutureShopSecret(secret))
        assertEquals(secret, AccountManager.prefs.futureShopSecret)
        assertEquals("1000000001", AccountManager.getFirebaseCustomUserIdForTenant())
        AccountManager.removeAccountForTenant()
        // Runs whatever the removal posted to the main looper before the checks.
        idle()
        assertNull(AccountManager.getCustomerInfo())
        assertNull(AccountManager.getFirebaseCustomUserIdForTenant())
        // Removal also empties the cart, as well as the customer info and the tenant user ID.
        assertEquals(0, CartManager.cart!!.count)
    }

    @Test
    fun requestsCarryStoredTenantHeadersAndSsoCookies() {
        val authenticate = ApiServiceFactory.createServiceFor(AuthenticateApi::class.java)
        authenticate.authenticate().blockingGet()
        // ?: only checks ssi when external-token is null, so both headers must be missing before
        // sign-in.
        assertNull(lastHeader("external-token") ?: lastHeader("ssi"))
        signIn()
        val original = AccountManager.prefs.originalResponse!!
        authenticate.authenticate().blockingGet()
        // After sign-in both headers echo the values from the stored original response.
        assertEquals(original.externalToken, lastHeader("external-token"))
        assertEquals(original.ssi, lastHeader("ssi"))
        // The member's cart holds 2 items, and its request carries the ssi as a cookie in the form
        // ssi=<value>;.
        assertEquals(2, ApiServiceFactory.createServiceFor(CartApi::class.java).get().blockingGet().content!!.count)
        assertEquals("ssi=${original.ssi};", lastHeader("Cookie"))
    }

    @Test
    fun synchronizeRunsForRegularAccountUnderRegularTypes() {
        val heard = ArrayList<Any>()
        val callback = object : SynchronizeApiManager.Callback {
            override fun onSuccess() { heard += "ok" }
            override fun onFail(error: MGReError) { heard += error }
        }
        // authType is global, so it is saved here and restored in finally to keep other tests
        // unaffected.
        val type = Auth.authType
        try {
            signIn("guest01", "password02")
            SynchronizeApiManager.synchronize(callback)
            signIn()
            Auth.authType = "auto_code"
            SynchronizeApiManager.synchronize(callback)
            Auth.authType = "guest_regular"
            SynchronizeApiManager.synchronize(callback)
            idle()
            // Three calls, one outcome: heard holds a single ok and the server records only the
            // member's code, so the other two calls report neither success nor failure.
            assertEquals(listOf("ok"), heard)
            assertEquals(setOf("1000000001"), StubServer.synchronized)
            // Under the default provisional-regular type it runs too; a token the server no longer knows is refused.
            Auth.authType = type
            // Clearing the server's tokens makes the stored one unknown, so this fourth call fails
            // with INVALID_TOKEN.
            StubServer.tokens.clear()
            SynchronizeApiManager.synchronize(callback)
            idle()
            assertEquals(MGReAPIErrorCase.INVALID_TOKEN, (heard.last() as MGReAPIError).id)
        } finally {
            Auth.authType = type
        }
    }

    @Test
    fun apiErrorShowsServerMessageAndNetworkErrorOffersRetry() {
        val activity = start(WalkThroughActivity::class.java, WalkThroughActivity.createLoginIntent())
        StubServer.data.maintenance = "メンテナンス中です。"
        activity.findViewById<View>(R.id.start_button).performClick()
        idle()
        // The server's maintenance text appears word for word in the dialog.
        assertEquals("メンテナンス中です。", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text)
        StubServer.stop()
        // With the server stopped, the next tap fails as a network error, which shows a snackbar
        // instead of a dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.findViewById<View>(R.id.start_button).performClick()
        idle()
        // Restarted before the retry tap so that the retry reaches the server.
        StubServer.start()
        assertEquals(app.getString(R.string.error_network), activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text)
        activity.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        idle()
        assertTrue(AccountManager.isProvisonal())
        // The retry finishes as a provisional account and moves on to MainActivity.
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun returnToForegroundResendsDeviceAndRefreshesConfigurationAndCart() {
        signIn()
        // The controller is kept so the activity can be driven through a background and foreground
        // cycle.
        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent()).setup()
        idle()
        // Emptying devices and turning brand_enabled on make both the device resend and the
        // configuration refresh visible after the cycle.
        StubServer.devices.clear()
        StubServer.data.appConfigurations["brand_enabled"] = true
        main.pause().stop().restart().start().resume()
        idle()
        // One device entry with the member's code shows the resend, the trailing CustomBrandModule
        // shows the refreshed configuration, and the cart fragment shows the cart refresh.
        assertEquals("1000000001", StubServer.devices.values.single()["code"])
        assertTrue(app.bottomNavigationModules.last() is CustomBrandModule)
        assertNotNull(main.get().supportFragmentManager.findFragmentByTag(CartManager.CART_FRAGMENT_TAG))
    }
}
