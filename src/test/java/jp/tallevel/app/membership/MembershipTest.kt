/*
 * Tests the membership tab, restore, logout, profile and develop screens against the stub server.
 * membershipTab starts MainActivity, selects the membership tab and drops every intent started
 * meanwhile. dialog() and message() read the most recent dialog as an AppCompat AlertDialog, so
 * each check must come right after the action that raised it. Account states come either from
 * signIn or from saving the authenticate API's response directly through
 * AccountManager.saveAccount. That direct save sets up members who hold an account but have not
 * logged in.
 */
package jp.tallevel.app.membership

import android.app.Notification
import android.app.NotificationManager
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import jp.tallevel.api.repository.ApiServiceFactory
import jp.tallevel.app.AppTest
import jp.tallevel.app.R
import jp.tallevel.app.account.connection.AccountConnectionActivity
import jp.tallevel.app.account.saveAccount
import jp.tallevel.app.api.repository.AuthenticateApi
import jp.tallevel.app.datamodel.Cart
import jp.tallevel.app.develop.CustomDevelopActivity
import jp.tallevel.app.profile.CustomProfileActivity
import jp.tallevel.app.service.cart.CartManager
import jp.tallevel.app.ui.MainActivity
import jp.tallevel.app.ui.membership.restore.RestoreActivity
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.stub.server.StubServer
import jp.tallevel.walkthrough.kotlin.ui.WalkThroughActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class MembershipTest : AppTest() {
    private fun membershipTab() = start(MainActivity::class.java).also {
        it.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.menu_membership
        idle()
        // The loop pops started intents until none is left, so later nextStarted calls see only
        // what the test's own clicks start.
        while (nextStarted() != null) Unit
    }

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun message() = dialog().findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun loginPanelForMemberNotLoggedIn() {
        val authenticate = ApiServiceFactory.createServiceFor(AuthenticateApi::class.java)
        // The account is the stub's answer to an authenticate call without parameters. With it the
        // login panel shows, and tapping login shows the migration notice.
        AccountManager.saveAccount(authenticate.authenticate().blockingGet().content!!)
        var tab = membershipTab()
        assertTrue(tab.findViewById<View>(R.id.login_button).isShown)
        tab.findViewById<View>(R.id.login_button).performClick()
        idle()
        assertEquals(app.getString(R.string.migrate_notice_message), message())
        tab.findViewById<View>(R.id.register_button).performClick()
        // The register button opens the registration page in a view intent.
        assertEquals(app.getString(R.string.registration_url), nextStarted()!!.dataString)

        // A card's member, regular and not logged in, goes to the login screen.
        AccountManager.saveAccount(authenticate.authenticate(AuthenticateApi.Parameters("1000000001", "1234")).blockingGet().content!!)
        tab = membershipTab()
        tab.findViewById<View>(R.id.login_button).performClick()
        assertEquals(AccountConnectionActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun regularMemberMenu() {
        signIn()
        val tab = membershipTab()
        assertFalse(tab.findViewById<View>(R.id.login_button).isShown)
        val menu = tab.findViewById<RecyclerView>(R.id.recycler_view)
        // childCount counts only the rows laid out, which here are seven; row 1 is the my-page
        // entry.
        assertEquals(7, menu.childCount)
        assertEquals(app.getString(R.string.membership_menu_item_mypage), (menu.getChildAt(1) as TextView).text)
        menu.getChildAt(1).performClick()
        assertEquals(app.getString(R.string.membership_menu_mypage_url), nextStarted()!!.dataString)
    }

    @Test
    fun restoreByCodeAndPin() {
        signIn("guest01", "password02")
        val restore = start(RestoreActivity::class.java, RestoreActivity.createIntentForSideMenu())
        val button = restore.findViewById<View>(R.id.restore_button)
        button.performClick()
        idle()
        // With both fields empty, the validation error dialog is shown.
        assertEquals(app.getString(R.string.restore_validation_error), message())
        restore.findViewById<EditText>(R.id.code_edit).setText("1000000001")
        restore.findViewById<EditText>(R.id.pin_edit).setText("9999")
        button.performClick()
        idle()
        // A wrong PIN shows the server's rejection message, and the stored account is left as it
        // was.
        assertEquals("会員番号またはPINが正しくありません。", message())
        restore.findViewById<EditText>(R.id.pin_edit).setText("1234")
        button.performClick()
        idle()
        // The right PIN replaces the stored account with member 1000000001 and shows the restored
        // text.
        assertEquals("1000000001", AccountManager.prefs.userAccount!!.code)
        assertTrue(restore.findViewById<View>(R.id.restored_text).isShown)
    }

    @Test
    fun logoutFromMainScreen() {
        signIn()
        val main = start(MainActivity::class.java)
        // Logout opens a confirmation dialog; its positive button sends the request, and each
        // idle() lets the dialog or the answer arrive.
        fun logout() {
            shadowOf(main).clickMenuItem(R.id.toolbar_logout)
            idle()
            dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
        }
        // A failure shows the server's message and keeps the account.
        StubServer.data.maintenance = "メンテナンス中です。"
        logout()
        assertEquals("メンテナンス中です。", message())
        assertTrue(AccountManager.isAuthorized)
        StubServer.data.maintenance = null
        // A cart count is set before logout, so the reset to Cart(0, false) can be seen.
        CartManager.updateCount(2)
        logout()
        assertFalse(AccountManager.isAuthorized)
        assertEquals(Cart(0, false), CartManager.cart)
        assertTrue(StubServer.tokens.isEmpty())
        // After logout the server has no tokens, and the last intent drained is the walkthrough.
        assertEquals(WalkThroughActivity::class.java.name, generateSequence { nextStarted() }.last().component!!.className)
    }

    @Test
    fun profileWithAndWithoutTitle() {
        signIn()
        // With a title, the toolbar shows it, the first message is visible, and the member code is
        // formatted into its resource string.
        val titled = start(CustomProfileActivity::class.java, CustomProfileActivity.createIntent(true, "プロフィール"))
        assertEquals("プロフィール", titled.findViewById<Toolbar>(R.id.toolbar).title)
        assertTrue(titled.findViewById<View>(R.id.first_message_text).isShown)
        assertEquals(app.getString(R.string.profile_member_code, "1000000001"), titled.findViewById<TextView>(R.id.member_code_text).text)
        val plain = start(CustomProfileActivity::class.java, CustomProfileActivity.createIntent(false))
        // Without a title, the toolbar falls back to the membership detail string and the first
        // message stays hidden.
        assertEquals(app.getString(R.string.sidemenu_membership_detail), plain.findViewById<Toolbar>(R.id.toolbar).title)
        assertFalse(plain.findViewById<View>(R.id.first_message_text).isShown)
    }

    @Test
    fun developNotificationTestOpensMainWithScheme() {
        val develop = start(CustomDevelopActivity::class.java, CustomDevelopActivity.createIntent())
        develop.findViewById<View>(R.id.notification_test_button).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextInputLayout>(R.id.title_layout).editText!!.setText("テスト")
        dialog.findViewById<TextInputLayout>(R.id.body_layout).editText!!.setText("本文")
        dialog.findViewById<TextInputLayout>(R.id.scheme_layout).editText!!.append("membership")
        dialog.findViewById<View>(R.id.button).performClick()
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("テスト", notification.extras.getString(Notification.EXTRA_TITLE))
        // Sending the content PendingIntent records its activity intent as started, so nextStarted
        // reads it.
        notification.contentIntent.send()
        val opened = nextStarted()!!
        assertEquals(MainActivity::class.java.name, opened.component!!.className)
        assertEquals("tallevelapp://membership", opened.dataString)
    }
}
