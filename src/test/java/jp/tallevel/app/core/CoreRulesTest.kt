/*
 * Checks that a signed-in account reads back after a simulated process restart, and that the
 * mgre_secure parameter is dropped from links that come from outside but kept on links the app
 * opens itself.
 */
package jp.tallevel.app.core

import android.content.Intent
import android.net.Uri
import jp.tallevel.app.AppTest
import jp.tallevel.app.service.DeepLinkEntryPointActivity
import jp.tallevel.app.ui.MainActivity
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager
import jp.tallevel.core.ui.util.MGReViewUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.util.ReflectionHelpers

class CoreRulesTest : AppTest() {
    @Test
    fun storedAccountReadsBackAfterRestart() {
        signIn()
        val prefs = SharedPreferencesManager.getInstance()
        val stored = listOf(prefs.userAuthorization, prefs.userAccount, prefs.loginResult, prefs.appConfigurations, prefs.ssoSettings)
        // A new process: pending writes reach the disk and the in-memory preferences are gone.
        ReflectionHelpers.callStaticMethod<Unit>(Class.forName("android.app.QueuedWork"), "waitToFinish")
        ReflectionHelpers.setStaticField(Class.forName("android.app.ContextImpl"), "sSharedPrefsCache", null)
        assertEquals(stored, listOf(prefs.userAuthorization, prefs.userAccount, prefs.loginResult, prefs.appConfigurations, prefs.ssoSettings))
        // Requiring every value to be non-null keeps the comparison above from passing on nulls
        // alone.
        assertTrue(stored.all { it != null } && prefs.isLoggedIn)
    }

    @Test
    fun onlyLinksFromInsideKeepTheSecureFlag() {
        signIn()
        app.isSplashDone = true
        val uri = Uri.parse("tallevelapp://membership?mgre_secure=1&id=7")
        start(DeepLinkEntryPointActivity::class.java, Intent(Intent.ACTION_VIEW, uri))
        // From outside, mgre_secure=1 is removed and id=7 is kept.
        assertEquals("tallevelapp://membership?id=7", nextStarted()!!.dataString)

        MGReViewUtils.startActivityForActionView(start(MainActivity::class.java), uri)
        // The app's own VIEW intent, redirected to the entry activity, keeps the whole URI,
        // mgre_secure included.
        val inside = nextStarted()!!.setClass(app, DeepLinkEntryPointActivity::class.java)
        start(DeepLinkEntryPointActivity::class.java, inside)
        assertEquals(uri.toString(), nextStarted()!!.dataString)
    }
}
