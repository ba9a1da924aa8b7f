/*
 * Checks how DeepLinkEntryPointActivity and AppLinksActivity route incoming URIs, signed out and
 * signed in. open starts the given activity with an ACTION_VIEW intent, advances the main looper
 * two seconds, and drains every started intent into a list. The list is reversed, so destructuring
 * reads the walkthrough before the page behind it. main then starts MainActivity with a routed
 * intent, so the tab it opens on or the dialogs it shows can be read. The final part fills the
 * ActivityManager's app task list to show that app links then skip the deep link.
 */
package jp.tallevel.app.main

import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.google.android.material.bottomnavigation.BottomNavigationView
import jp.tallevel.app.AppTest
import jp.tallevel.app.R
import jp.tallevel.app.account.connection.AccountConnectionActivity
import jp.tallevel.app.service.AppLinksActivity
import jp.tallevel.app.service.DeepLinkEntryPointActivity
import jp.tallevel.app.ui.MainActivity
import jp.tallevel.core.toolkit.widget.AlertDialogFragment
import jp.tallevel.walkthrough.kotlin.ui.WalkThroughActivity
import jp.tallevel.webview.ui.MGReWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAppTask
import java.time.Duration

class LinksTest : AppTest() {
    private val page = "https://app.tallevel.test/campaign"

    /** Opens [uri] in [cls], past the splash's wait; the activities it started. */
    private fun open(cls: Class<out Activity>, uri: String?): List<Intent> {
        start(cls, Intent(Intent.ACTION_VIEW, uri?.let(Uri::parse)))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // generateSequence stops at the first null, so this empties the queue of started intents
        // and no intent is left over for the next open.
        return generateSequence { nextStarted() }.toList().reversed()
    }

    private fun main(intent: Intent) = start(MainActivity::class.java, intent)
    private val MainActivity.tab get() = findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId
    /**
     * component!! throws for intents with no explicit component, so it is used only where an
     * activity class is expected.
     */
    private val Intent.className get() = component!!.className

    @Test
    fun signedOutDeepLinksOpenLoginRegistrationOrWalkthrough() {
        val deepLink = DeepLinkEntryPointActivity::class.java
        // Signed out, login goes only to the login screen. Register adds the registration page
        // with its campaign query kept after the walkthrough. Other links such as coupon end at
        // the walkthrough.
        assertEquals(AccountConnectionActivity::class.java.name, open(deepLink, "tallevelapp://login").single().className)
        val (walkthrough, registration) = open(deepLink, "tallevelapp://register?campaign=spring")
        assertEquals(WalkThroughActivity::class.java.name, walkthrough.className)
        assertEquals("https://www.tallevel.test/member/register?campaign=spring", registration.dataString)
        assertEquals(WalkThroughActivity::class.java.name, open(deepLink, "tallevelapp://coupon").single().className)
    }

    @Test
    fun signedInDeepLinksOpenTheMainScreenAtTheClaimingListener() {
        signIn()
        val deepLink = DeepLinkEntryPointActivity::class.java
        val coupon = open(deepLink, "tallevelapp://coupon").single()
        assertEquals(MainActivity::class.java.name, coupon.className)
        // The default of 0 tells a missing extra apart from the -1 that a deep link carries when
        // no notification opened it.
        assertEquals(-1, coupon.getIntExtra("KeyNotificationId", 0))
        assertEquals(R.id.menu_coupon, main(coupon).tab)
        assertEquals(R.id.menu_favorite, main(open(deepLink, "tallevelapp://webviewfavorite").single()).tab)
        // Signed in, register opens no page; MainActivity instead shows an AlertDialogFragment,
        // whose text is read from its "message" argument.
        val alerts = main(open(deepLink, "tallevelapp://register").single()).supportFragmentManager.fragments
            .filterIsInstance<AlertDialogFragment>().map { it.requireArguments().getString("message") }
        assertTrue(app.getString(R.string.regular_login_message) in alerts)
    }

    @Test
    fun appLinksOpenTheirPage() {
        val (walkthrough, webView) = open(AppLinksActivity::class.java, page)
        assertEquals(WalkThroughActivity::class.java.name, walkthrough.className)
        assertEquals(page, webView.dataString)

        signIn()
        val links = listOf("$page?id=5&ref=mail", "https://app.tallevel.test/news")
        for (link in links) {
            val viaDeepLink = open(AppLinksActivity::class.java, link).single()
            // Signed in, an app link becomes a webview deep link whose url parameter is the whole
            // link, encoded. For example, "$page?id=5&ref=mail" keeps id and ref inside the
            // parameter instead of splitting them off as query keys of the deep link.
            assertEquals("tallevelapp://webview?url=" + Uri.encode(link), viaDeepLink.dataString)
            // A link handed on unencoded is read whole too.
            for (deepLink in listOf(viaDeepLink.dataString!!, "tallevelapp://webview?url=$link")) {
                // MainActivity handles the routed intent by starting the page, so the next started
                // intent must carry the original link.
                main(open(DeepLinkEntryPointActivity::class.java, deepLink).single())
                assertEquals(link, nextStarted()!!.dataString)
            }
        }

        // With no URI, the deep link still gets built, with an empty url parameter.
        assertEquals("tallevelapp://webview?url=", open(AppLinksActivity::class.java, null).single().dataString)

        // The main screen's task is found wherever it is listed.
        val tasks = listOf(MainActivity::class.java, MGReWebViewActivity::class.java).map { base ->
            ShadowAppTask.newInstance().also { shadowOf(it).setTaskInfo(ActivityManager.RecentTaskInfo().apply { baseActivity = ComponentName(app, base) }) }
        }
        // With a task based on MainActivity listed, app links go straight to MGReWebViewActivity
        // with the link as data, without the deep link step. The second task, based on
        // MGReWebViewActivity, is listed too.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setAppTasks(tasks)
        for (link in links) {
            val direct = open(AppLinksActivity::class.java, link).single()
            assertEquals(MGReWebViewActivity::class.java.name, direct.className)
            assertEquals(link, direct.dataString)
        }
    }
}
