/*
 * Hosts one MGReWebViewFragment under a toolbar, set up entirely from the intent that createIntent
 * builds. The data URI becomes the page, and the extras give the title, the screen name to track
 * and whether a close button shows. Back first walks the WebView history and closes the screen
 * only when none is left. Subclasses can swap the fragment through newFragmentInstance.
 */
package jp.tallevel.webview.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import jp.co.lanches.engagementanalytics.ScreenView
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.R
import jp.tallevel.webview.MGReWebViewNavigationType

/**
 * ツールバー（タイトル、戻る・閉じるボタン）の下にWeb画面を表示する
 */
open class MGReWebViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mgre_webview_activity)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = intent.getStringExtra(EXTRA_TITLE)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        findViewById<View>(R.id.close_button).apply {
            val backClose = MGReWebViewNavigationType.NAVIGATION_BACK_CLOSE.name
            // Only NAVIGATION_BACK_CLOSE shows the close button; the default NAVIGATION_BACK or a
            // missing extra hides it.
            visibility = if (intent.getStringExtra(EXTRA_NAVIGATION_TYPE) == backClose) View.VISIBLE else View.GONE
            setOnClickListener { finish() }
        }
        // On recreation the fragment manager restores the existing fragment, so replacing it again
        // would throw away the restored page.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, newFragmentInstance()).commit()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to the screen tracks another page view; with no
        // screen name nothing is tracked.
        intent.getStringExtra(EXTRA_SCREEN_NAME)?.let {
            MGReBaseApplication.getGAManagerInterface().trackingPage(ScreenView(it))
        }
    }

    /** Webの履歴があれば1つ戻り、なければ画面を閉じる */
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // The safe cast gives null when the container holds no MGReWebViewFragment or its WebView
        // is not yet made, and then the default back closes the screen.
        val webView = (supportFragmentManager.findFragmentById(R.id.container) as? MGReWebViewFragment)?.webView
        if (webView != null && webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    open fun newFragmentInstance(): MGReWebViewFragment =
        MGReWebViewFragment.newInstance(intent.dataString.orEmpty())

    companion object {
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_SCREEN_NAME = "screen_name"
        private const val EXTRA_NAVIGATION_TYPE = "navigation_type"

        // Built on the application context, so a caller without an activity must add
        // FLAG_ACTIVITY_NEW_TASK, as MGReAmazonPayWebViewListener does. A null title or screen
        // view stores null extras, which read back as no title and no tracking.
        fun createIntent(
            url: Uri,
            title: String? = null,
            screenView: ScreenView? = null,
            navigationType: MGReWebViewNavigationType = MGReWebViewNavigationType.NAVIGATION_BACK
        ): Intent = Intent(MGReBaseApplication.appContext, MGReWebViewActivity::class.java)
            .setData(url)
            .putExtra(EXTRA_TITLE, title)
            .putExtra(EXTRA_SCREEN_NAME, screenView?.screenName)
            .putExtra(EXTRA_NAVIGATION_TYPE, navigationType.name)
    }
}
