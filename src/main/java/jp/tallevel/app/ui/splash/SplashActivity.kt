/*
 * Launch screen: it marks the splash as done, shows its layout, and after SPLASH_TIMEOUT opens the
 * main screen if AccountManager reports an authorized account, else the walkthrough. It then
 * finishes, so back does not return to it. As a StartupCancelSetting its own start does not run
 * the app's startup.
 */
package jp.tallevel.app.ui.splash

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import jp.tallevel.app.MyApplication
import jp.tallevel.app.R
import jp.tallevel.app.databinding.ActivitySplashBinding
import jp.tallevel.app.service.DeepLinkEntryPointActivity
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.core.ui.kotlin.ActivityBase
import jp.tallevel.core.ui.kotlin.StartupCancelSetting

/**
 * Launcher: the splash, then the main screen when an account is stored, else the walkthrough.
 */
class SplashActivity : ActivityBase<ActivitySplashBinding>(), StartupCancelSetting {

    override val viewResourceId: Int = R.layout.activity_splash

    override fun setupViews() {
        MyApplication.getInstance().isSplashDone = true
        binding.rootLayout.visibility = View.VISIBLE
        // Authorization is checked when the delay ends, not when the splash appears.
        Handler(Looper.getMainLooper()).postDelayed({
            val activityLocator = MyApplication.getInstance().activityLocator
            startActivity(if (AccountManager.isAuthorized) activityLocator.mainActivityIntent else activityLocator.walkThroughIntent)
            finish()
        }, DeepLinkEntryPointActivity.SPLASH_TIMEOUT)
    }

    companion object {
        fun createIntent(): Intent = Intent(MGReBaseApplication.appContext, SplashActivity::class.java)
    }
}
