/*
 * Covers cold start and the walk-through screens. launch follows the launcher intent through every
 * activity started in turn, tap clicks a view and idles, and dialogText reads the latest dialog's
 * message. Without an account the launch ends on WalkThroughActivity with StartupEntryFragment,
 * and with one it ends on MainActivity. The entry and standard pages can start as guest, open
 * terms, registration or login, and startup can show a force-update dialog or a held news popup
 * once.
 */
package jp.tallevel.app.launch

import android.app.Activity
import android.view.View
import android.widget.TextView
import jp.tallevel.app.AppLauncher
import jp.tallevel.app.AppTest
import jp.tallevel.app.BuildConfig
import jp.tallevel.app.R
import jp.tallevel.app.account.connection.AccountConnectionActivity
import jp.tallevel.app.manager.PopupManager
import jp.tallevel.app.ui.MainActivity
import jp.tallevel.app.walkthrough.ui.startupselect.StartupEntryFragment
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.stub.server.StubServer
import jp.tallevel.walkthrough.kotlin.ui.WalkThroughActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class LaunchTest : AppTest() {
    /**
     * Returns the activity on top once every forwarded start has run, as AppLauncher.follow does.
     */
    private fun launch() = AppLauncher.follow(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    private fun tap(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick().also { idle() }

    private fun dialogText() = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()

    @Test
    fun coldStartShowsEntryPageOrMainScreen() {
        // With no stored account the launch stops at the walk-through's entry page.
        val walkThrough = launch() as WalkThroughActivity
        assertTrue(walkThrough.supportFragmentManager.findFragmentById(R.id.container) is StartupEntryFragment)
        signIn()
        // After sign-in the same launch path ends on the main screen.
        assertTrue(launch() is MainActivity)
    }

    @Test
    fun entryPageStartsAsGuestOrOpensTerms() {
        val activity = start(WalkThroughActivity::class.java, WalkThroughActivity.createIntent())
        tap(activity, R.id.term_text)
        assertEquals(app.getString(R.string.terms_url), nextStarted()!!.dataString)
        tap(activity, R.id.start_button)
        assertTrue(AccountManager.isProvisonal())
        // The guest start registers exactly one device, under the code of the member the stub
        // server added last.
        assertEquals(StubServer.data.members.last().code, StubServer.devices.values.single()["code"])
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun standardPageStartsLogsInSignsUpOrOpensTerms() {
        val activity = start(WalkThroughActivity::class.java, WalkThroughActivity.createLoginIntent())
        tap(activity, R.id.login_button)
        assertEquals(AccountConnectionActivity::class.java.name, nextStarted()!!.component!!.className)
        tap(activity, R.id.new_account_button)
        // New account opens the registration URL, while login goes to AccountConnectionActivity.
        assertEquals(app.getString(R.string.registration_url), nextStarted()!!.dataString)
        tap(activity, R.id.term_text)
        assertEquals(app.getString(R.string.terms_url), nextStarted()!!.dataString)
        tap(activity, R.id.start_button)
        assertTrue(AccountManager.isProvisonal())
        assertEquals(1, StubServer.devices.size)
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun startupShowsForceUpdateAboveMinimumVersion() {
        // A minimum version one above this build's version code triggers the update dialog; news
        // is cleared so no news popup competes for the latest dialog.
        StubServer.data.forceUpdate["minimum_version"] = BuildConfig.VERSION_CODE + 1
        StubServer.data.news.clear()
        launch()
        assertEquals(StubServer.data.forceUpdate["message"], dialogText())
    }

    @Test
    fun startupShowsHeldPopupOnce() {
        val activity = launch()
        // With the stub's default news, the first item's body is the startup popup.
        assertEquals(StubServer.data.news[0]["body"], dialogText())
        val shown = ShadowDialog.getShownDialogs().size
        PopupManager.fetchPopup(app, activity as WalkThroughActivity)
        idle()
        // Fetching again after the popup was shown adds no dialog, so a popup already shown is not
        // repeated.
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }
}
