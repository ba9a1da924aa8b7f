/*
 * Entry point for notification taps, deep links and Firebase Dynamic Links. onCreate registers a
 * dynamic-link listener, finishes at once for dynamic-link HTTPS intents, and otherwise routes the
 * intent immediately or after the splash delay on a cold start. Logged-out users go to the login
 * or registration flow when the link's scheme matches one, else to the walkthrough. Logged-in
 * users get the main activity with notification extras and link data copied over.
 */
package jp.tallevel.app.service

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import jp.tallevel.app.MyApplication
import jp.tallevel.app.R
import jp.tallevel.app.account.AccountRegisterModule
import jp.tallevel.app.databinding.ActivitySplashBinding
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.core.manager.InStoreDetectionManager
import jp.tallevel.core.manager.UriPageMoveManager
import jp.tallevel.core.toolkit.UrlSchemeUtil
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.ui.kotlin.StartupCancelSetting
import jp.tallevel.membership.LoginDeeplinkModule
import jp.tallevel.webview.ec.MGReAmazonPayWebViewListener
import java.util.Locale

class DeepLinkEntryPointActivity : AppCompatActivity(), StartupCancelSetting {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        InStoreDetectionManager().initialize()
        registerFirebaseDynamicLinksHandler(intent)

        // The raw HTTPS intent is never routed here; its only routing is the rewritten intent
        // built in the dynamic-link listener.
        if (isFirebaseDynamicLinksIntent(intent)) {
            finish()
            return
        }

        if (MyApplication.instance.isSplashDone) {
            handleIntent(intent)
        } else {
            // R.layout.activity_splash表示
            MyApplication.instance.cancelStartup()
            MyApplication.instance.isSplashDone = true
            val binding = DataBindingUtil.setContentView<ActivitySplashBinding>(this, R.layout.activity_splash)
            setContentView(binding.root)

            // 遅らせて画面表示
            binding.rootLayout.visibility = View.VISIBLE
            Handler(Looper.getMainLooper())
                .postDelayed({ handleIntent(intent) }, SPLASH_TIMEOUT)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            handleIntent(it)
        }
    }

    // 通知やディープリンクのIntentから遷移先を振り分ける
    private fun handleIntent(intentSource: Intent) {
        // The URI is read from "uri" first, then "KeyNotificationUrlscheme". The id prefers a
        // numeric "notification_id" string; a missing or non-numeric one falls back to the
        // "KeyNotificationId" int, or -1. E.g. "42" gives 42, while "abc" uses the int extra.
        val uri = intentSource.getStringExtra("uri")
            ?: intentSource.getStringExtra("KeyNotificationUrlscheme")
        val idNotificationSdk =
            intentSource.getStringExtra("notification_id")?.toIntOrNull()
                ?: intentSource.getIntExtra("KeyNotificationId", -1)
        val idNotificationMC = intentSource.getStringExtra("McKeyNotificationId")
        val isAuthorized = AccountManager.isAuthorized

        if (!isAuthorized) {
            val schemeString = intentSource.dataString?.substringBefore("?")
            if (hasLoginDeeplinkModule() && LoginDeeplinkModule.get().targetUrlScheme == schemeString) {
                if (!isTaskRoot) {
                    overridePendingTransition(R.anim.enter_from_right, R.anim.enter_from_right)
                }
                startActivity(LoginDeeplinkModule.get().targetIntent)
                finish()
                return
            }
            if (hasLoginDeeplinkModule() && AccountRegisterModule.get().getTargetUrlScheme() == schemeString) {
                if (!isTaskRoot) {
                    overridePendingTransition(R.anim.enter_from_right, R.anim.enter_from_right)
                }
                // On a match the registration flow starts and this activity is not finished here;
                // a null dataString falls through to the walkthrough.
                intentSource.dataString?.let {
                    AccountRegisterModule.get().notAuthorizedFlow(this, it)
                    return
                }
            }
            startActivity(MGReBaseApplication.instance.activityLocator.walkThroughIntent)
            finish()
            return
        }
        val mainActivityIntent = MGReBaseApplication.instance.activityLocator.mainActivityIntent
        mainActivityIntent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        mainActivityIntent.putExtra("KeyNotificationTimestamp", System.currentTimeMillis())
        uri?.let {
            mainActivityIntent.putExtra("KeyNotificationUrlscheme", uri)
        }
        // Always written, as -1 when no id was found; the Marketing Cloud id may be null.
        mainActivityIntent.putExtra("KeyNotificationId", idNotificationSdk)
        mainActivityIntent.putExtra("McKeyNotificationId", idNotificationMC)
        mainActivityIntent.data = intentSource.data
        MGReBaseApplication.instance.cancelNextStartup()

        if (UrlSchemeUtil.isCalledByMGReInside(this).not()) {
            UrlSchemeUtil.dropMGReSecureFlag(mainActivityIntent)
        }

        startActivity(mainActivityIntent)
        finish()
    }

    private fun hasLoginDeeplinkModule(): Boolean {
        return UriPageMoveManager.containsUriModelListener(LoginDeeplinkModule::class.java)
    }

    private fun registerFirebaseDynamicLinksHandler(intent: Intent) {
        FirebaseDynamicLinks.getInstance()
            .getDynamicLink(intent)
            .addOnSuccessListener(this) { pendingDynamicLinkData ->

                pendingDynamicLinkData?.link?.let {
                    MyApplication.customizedGAManager.sendFdlEvent(it)

                    // AmazonPayのディープリンクを処理した場合は、ここで処理を終了する。
                    if (MGReAmazonPayWebViewListener.handleAmazonPayDeepLink(it)) {
                        finish()
                        return@addOnSuccessListener
                    }

                    val scheme = UrlSchemeUtil.getScheme()
                    val appScheme = it.buildUpon()
                        .scheme(scheme)
                        .authority("")
                        .build()
                        .toString()
                        .replaceFirst("$scheme:///", "$scheme://")
                    val intent = Intent()
                    intent.putExtra("uri", Uri.parse(appScheme).toString())
                    intent.data = Uri.parse(appScheme)
                    // The rewritten link is routed like any other intent, carried both as the
                    // "uri" extra and as data.
                    handleIntent(intent)
                }
            }
    }

    private fun isFirebaseDynamicLinksIntent(intent: Intent): Boolean {
        val uri = intent.data ?: return false
        // The scheme is compared case-insensitively; the authority must match the configured
        // domain exactly.
        return uri.scheme?.lowercase(Locale.getDefault()) == "https"
            && uri.authority == ResourceUtils.getString(R.string.firebase_dynamics_links_domain)
    }

    companion object {
        /**
         * Splash delay in milliseconds, also read by AppLinksActivity.
         */
        const val SPLASH_TIMEOUT = 2000L

        fun createIntent(): Intent {
            return Intent(MGReBaseApplication.appContext, DeepLinkEntryPointActivity::class.java)
        }
    }
}
