/*
 * Drives the account connection screen and checks the outcome after the main looper and the stub
 * server have answered. Each test fills the fields or taps a link, then checks AccountManager
 * state, the stub server's device records, dialog text or the next started intent. tap advances
 * the main looper one second before clicking, and logIn builds on it to return the latest dialog's
 * message. The activity is created lazily on first use, so each test starts the screen only once.
 */
package jp.tallevel.app.launch

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import jp.tallevel.app.AppTest
import jp.tallevel.app.R
import jp.tallevel.app.account.connection.AccountConnectionActivity
import jp.tallevel.app.account.getCustomerInfo
import jp.tallevel.app.ui.MainActivity
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.stub.server.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class LoginScreenTest : AppTest() {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own freshly
     * started screen.
     */
    private val activity by lazy { start(AccountConnectionActivity::class.java, AccountConnectionActivity.createIntent()) }

    // Past the buttons' debounce, then a tap; the request's answer waits for idle().
    private fun tap(id: Int) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.findViewById<View>(id).performClick()
    }

    private fun logIn(loginId: String, password: String): String {
        activity.findViewById<EditText>(R.id.login_id).setText(loginId)
        activity.findViewById<EditText>(R.id.password).setText(password)
        tap(R.id.login_button)
        idle()
        // getLatestDialog returns the most recent dialog, so each call reads what its own tap
        // raised, provided the tap raised one. A missing dialog or message view gives the string
        // "null" here, so the equality check fails instead of throwing.
        return ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text.toString()
    }

    @Test
    fun blankFieldsAndWrongPasswordAreRefused() {
        // A password of one space gets the message for both fields blank, so a whitespace-only
        // password is treated as empty.
        assertEquals("会員IDとパスワードを入力してください。", logIn("", " "))
        assertEquals("パスワードを入力してください。", logIn("member01", ""))
        assertEquals("会員IDを入力してください。", logIn("", "password01"))
        // Only this case reaches the stub server; its refusal must leave AccountManager
        // unauthorized, as the next line checks.
        assertEquals("ログインIDまたはパスワードが正しくありません。", logIn("member01", "wrong"))
        assertFalse(AccountManager.isAuthorized)
    }

    @Test
    fun rightPasswordStoresAccountRegistersDeviceAndOpensMain() {
        activity.findViewById<EditText>(R.id.login_id).setText("member01")
        activity.findViewById<EditText>(R.id.password).setText("password01")
        tap(R.id.login_button)
        // The request stays pending until idle() lets the stub's answer through, so the progress
        // view can be seen shown and then gone.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.progress).visibility)
        idle()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progress).visibility)
        assertTrue(AccountManager.isAuthorized && AccountManager.isRegular() && AccountManager.isLoggedIn())
        assertEquals("1000000001", AccountManager.getCustomerInfo()!!.customerCode)
        // single() also asserts that login registered exactly one device, and that it carries the
        // member's customer code.
        assertEquals("1000000001", StubServer.devices.values.single()["code"])
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun guestStartMakesProvisionalAccount() {
        tap(R.id.guest_start_button)
        idle()
        assertTrue(AccountManager.isProvisonal())
        // Guest start creates a new member on the stub server, the last in its list, and stores
        // that member's code as the account.
        assertEquals(StubServer.data.members.last().code, AccountManager.prefs.userAccount!!.code)
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun reminderAndHelpOpenTheirPages() {
        tap(R.id.password_reminder_text)
        // Each link starts a view intent whose data is the URL from string resources, read right
        // after the tap.
        assertEquals(app.getString(R.string.password_reminder_url), nextStarted()!!.dataString)
        tap(R.id.help_text)
        assertEquals(app.getString(R.string.help_url), nextStarted()!!.dataString)
    }
}
