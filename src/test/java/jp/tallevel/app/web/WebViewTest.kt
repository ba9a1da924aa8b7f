package jp.tallevel.app.web

import android.content.DialogInterface
import android.net.Uri
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import jp.tallevel.app.AppTest
import jp.tallevel.app.R
import jp.tallevel.app.account.connection.AccountConnectionActivity
import jp.tallevel.app.service.cart.CartManager
import jp.tallevel.app.sp.getOriginalResponse
import jp.tallevel.app.ui.MainActivity
import jp.tallevel.app.ui.splash.SplashActivity
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager
import jp.tallevel.stub.server.StubServer
import jp.tallevel.webview.MGReWebViewNavigationType
import jp.tallevel.webview.datamodel.MGReCookie
import jp.tallevel.webview.datamodel.MGReSso
import jp.tallevel.webview.ui.MGReWebViewActivity
import jp.tallevel.webview.ui.MGReWebViewFragment
import jp.tallevel.webview.ui.base.MGReWebviewInterfaceImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class WebViewTest : AppTest() {
    private val prefs get() = SharedPreferencesManager.getInstance()
    private val ec = "https://ec.tallevel.test/top"

    private fun open(url: String = ec, type: MGReWebViewNavigationType = MGReWebViewNavigationType.NAVIGATION_BACK) =
        start(MGReWebViewActivity::class.java, MGReWebViewActivity.createIntent(Uri.parse(url), "ページ", navigationType = type))

    private val MGReWebViewActivity.web: WebView
        get() = (supportFragmentManager.findFragmentById(R.id.container) as MGReWebViewFragment).webView!!

    // A link followed in the page: the fragment's WebViewClient asks the listeners.
    private fun WebView.follow(url: String) = shadowOf(this).webViewClient.shouldOverrideUrlLoading(this, url).also { idle() }

    private fun alert(message: String) = (ShadowDialog.getLatestDialog() as AlertDialog).also {
        assertEquals(message, it.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    private fun AlertDialog.ok() = getButton(DialogInterface.BUTTON_POSITIVE).performClick().also { idle() }

    private fun started() = nextStarted()!!.component!!.className

    @Test
    fun pageOpensWithTitleButtonsAndEcSso() {
        prefs.ssoSettings = listOf(MGReSso("ec.tallevel.test", mapOf("q" to "1"), mapOf("h" to "2"),
            listOf(MGReCookie(null, "ssi", "s1", "/", secure = true))))
        val page = open(type = MGReWebViewNavigationType.NAVIGATION_BACK_CLOSE)
        val toolbar = page.findViewById<Toolbar>(R.id.toolbar)
        assertEquals("ページ", toolbar.title)
        assertNotNull(toolbar.navigationIcon)
        assertEquals("$ec?q=1", shadowOf(page.web).lastLoadedUrl)
        assertEquals(mapOf("h" to "2"), shadowOf(page.web).lastAdditionalHttpHeaders)
        assertEquals("ssi=s1", CookieManager.getInstance().getCookie(ec))
        page.findViewById<View>(R.id.close_button).performClick()
        assertTrue(page.isFinishing)

        val other = open("https://www.tallevel.test/news")
        assertEquals(View.GONE, other.findViewById<View>(R.id.close_button).visibility)
        assertEquals("https://www.tallevel.test/news", shadowOf(other.web).lastLoadedUrl)
        assertNull(shadowOf(other.web).getJavascriptInterface("MGReWebviewInterface"))
    }

    @Test
    fun linksOfOtherSitesStayInThePageAndAppLinksOpenTheApp() {
        signIn()
        val web = open("https://www.tallevel.test/news").web
        assertFalse(web.follow("https://www.tallevel.test/auth?next=/mypage"))
        assertNull(nextStarted())
        assertTrue(web.follow("tallevelapp://coupon"))
        assertEquals("tallevelapp://coupon", nextStarted()!!.dataString)
    }

    @Test
    fun ecBridgePassesCartCountAndScreen() {
        signIn()
        val bridge = shadowOf(open().web).getJavascriptInterface("MGReWebviewInterface") as MGReWebviewInterfaceImpl
        SFMCSdk.trackedEvents.clear()
        bridge.postMessage("""{"name":"updateCart","content":{"itemCount":"3"}}""")
        bridge.postMessage("""{"name":"sendScreen","content":{"screenName":"カート","screenClass":"Cart"}}""")
        idle()
        assertEquals(3, CartManager.cart!!.count)
        assertEquals("カート", SFMCSdk.trackedEvents.single().attributes["view"])
    }

    @Test
    fun authLinkRefreshesSsoForRegularElseOpensLogin() {
        signIn()
        val before = prefs.getOriginalResponse()!!.ssi
        val web = open().web
        assertTrue(web.follow("https://ec.tallevel.test/auth?next=_,/mypage"))
        val ssi = prefs.getOriginalResponse()!!.ssi!!
        assertNotEquals(before, ssi)
        assertEquals(ssi, prefs.ssoSettings!!.single().cookies.single().value)
        assertEquals("https://ec.tallevel.test/mypage", shadowOf(web).lastLoadedUrl)
        assertEquals("ssi=$ssi", CookieManager.getInstance().getCookie(ec))

        signIn("guest01", "password02")
        assertTrue(open().web.follow("https://ec.tallevel.test/auth?next=/mypage"))
        val login = nextStarted()!!
        assertEquals(AccountConnectionActivity::class.java.name, login.component!!.className)
        assertEquals("https://ec.tallevel.test/mypage", login.getStringExtra("key_origin_url"))
    }

    @Test
    fun authenticateLinkFetchesSsoTokens() {
        signIn()
        val before = prefs.getOriginalResponse()!!.ssi
        val web = open().web
        assertTrue(web.follow("https://ec.tallevel.test/app/member/authenticate?originUrl=/cart"))
        assertNotEquals(before, prefs.getOriginalResponse()!!.ssi)
        assertEquals("https://ec.tallevel.test/cart", shadowOf(web).lastLoadedUrl)
        // Without a target the page is loaded again with the new SSO settings.
        assertTrue(web.follow("https://ec.tallevel.test/app/member/authenticate"))
        assertEquals("ssi=${prefs.getOriginalResponse()!!.ssi}", CookieManager.getInstance().getCookie(ec))
    }

    @Test
    fun invalidAccountAlertLogsOutToStart() {
        signIn()
        StubServer.externalTokens.clear()
        val page = open()
        page.web.follow("https://ec.tallevel.test/app/member/authenticate?originUrl=/cart")
        alert("アカウントが無効です。再度ログインしてください。").ok()
        assertFalse(AccountManager.isAuthorized())
        assertTrue(page.isFinishing)
        assertEquals(SplashActivity::class.java.name, started())
    }

    @Test
    fun registerCompleteLogsCardInAndOpensMain() {
        val web = open().web
        val link = "https://ec.tallevel.test/member/register-customer?op=registerComplete&cardId=1000000002&validationCode="
        assertTrue(web.follow(link + "0000"))
        alert("会員番号またはPINが正しくありません。").ok()
        assertEquals(AccountConnectionActivity::class.java.name, started())

        assertTrue(web.follow(link + "5678"))
        assertTrue(AccountManager.isRegular())
        assertTrue(StubServer.devices.values.any { it["code"] == "1000000002" })
        alert(app.getString(R.string.account_registered)).ok()
        assertEquals(MainActivity::class.java.name, started())
    }

    @Test
    fun firebaseTrackingLinkIsTakenFromThePage() {
        val web = open().web
        val link = "fatracking://add_to_cart?p_value=1200@@p_items_1_name=shirt@@p_items_1_price=1200@@up_rank=gold"
        assertTrue(web.follow(link.replace("=", "$$")))
        assertEquals(ec, shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun ssiAndDsiCookiesUpdateStoredSso() {
        signIn()
        val web = open().web
        CookieManager.getInstance().setCookie(ec, "ssi=new-ssi")
        CookieManager.getInstance().setCookie(ec, "dsi=new-dsi")
        shadowOf(web).webViewClient.onPageStarted(web, ec, null)
        assertEquals("new-ssi", prefs.getOriginalResponse()!!.ssi)
        assertEquals(mapOf("ssi" to "new-ssi", "dsi" to "new-dsi"),
            prefs.ssoSettings!!.single().cookies.associate { it.name to it.value })
    }
}
