/*
 * Entry point for incoming app-link URIs. On a cold start it cancels normal startup, shows the
 * splash layout and routes the URI after a delay; otherwise it routes at once. Routing looks at
 * the base activity of each app task and at login state: a logged-in user with the main screen
 * present gets the web view directly, one without it goes through the web-view deep-link scheme,
 * and a logged-out user gets the walkthrough if it is not already open, plus the web view.
 */
package jp.tallevel.app.service

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import jp.tallevel.app.MyApplication
import jp.tallevel.app.R
import jp.tallevel.app.databinding.ActivitySplashBinding
import jp.tallevel.app.ui.MainActivity
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.core.toolkit.UrlSchemeUtil
import jp.tallevel.core.toolkit.log.MGReLogger
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.ui.kotlin.StartupCancelSetting
import jp.tallevel.core.ui.util.MGReViewUtils
import jp.tallevel.walkthrough.kotlin.ui.WalkThroughActivity
import jp.tallevel.webview.WebViewDeeplinkModule
import jp.tallevel.webview.ui.MGReWebViewActivity

class AppLinksActivity : AppCompatActivity(), StartupCancelSetting {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val data = intent?.data
        MGReLogger.d("### data: " + data)

        // The flag is set in the cold-start branch below, so later links skip the splash while it
        // stays set.
        if (MyApplication.instance.isSplashDone) {
            this.handleIntent(data)
        } else {
            // R.layout.activity_splash表示
            MyApplication.instance.cancelStartup()
            MyApplication.instance.isSplashDone = true
            val binding = DataBindingUtil.setContentView<ActivitySplashBinding>(this, R.layout.activity_splash)
            setContentView(binding.root)

            // 遅らせて画面表示
            binding.rootLayout.visibility = View.VISIBLE
            // Uses the delay constant from DeepLinkEntryPointActivity, so both entry points wait
            // the same time.
            Handler(Looper.getMainLooper()).postDelayed({ this.handleIntent(data) }, DeepLinkEntryPointActivity.SPLASH_TIMEOUT)
        }
    }

    private fun handleIntent(data: Uri?) {
    // checking MainActivity or WalkThroughActivity present in stack or not

        var mainScreenPresent = false
        var welcomeScreenPresent = false

        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val mainStack = am.appTasks
        // Only each task's base activity is compared, so a MainActivity opened on top of another
        // root does not count as present.
        for (task in mainStack) {
            mainScreenPresent = mainScreenPresent || task.taskInfo.baseActivity?.className == MainActivity::class.java.name
            welcomeScreenPresent = welcomeScreenPresent || task.taskInfo.baseActivity?.className == WalkThroughActivity::class.java.name
        }

        // ログインしている かつ MainActivityが立ち上がっている 場合はWebViewを直接開く
        if (AccountManager.isAuthorized) {
            if (mainScreenPresent) {
                startWebView(data)
            } else {
                // MainActivityが無い場合はWebViewのディープリンク用URLスキーム経由で開く
                val url = UrlSchemeUtil.getSchemeWithSlashes() + ResourceUtils.getString(WebViewDeeplinkModule.get().targetUriId) + "?" + ResourceUtils.getString(R.string.webview_deeplink_url_parameter_key ) + "=" + Uri.encode(data?.toString().orEmpty())
                MGReViewUtils.startActivityForActionView(this, Uri.parse(url))
            }
        } else {
            if (!welcomeScreenPresent) {
                val intent = MGReBaseApplication.instance.activityLocator.walkThroughIntent
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            }
            startWebView(data)
        }
        finish()
    }

    /**
     * A null URI starts nothing, so the caller can finish without opening any screen.
     */
    private fun startWebView(data: Uri?) {
    // start webview activity with uri
        if (data != null) {
            val intent = MGReWebViewActivity.createIntent(data)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
        }
    }
}
