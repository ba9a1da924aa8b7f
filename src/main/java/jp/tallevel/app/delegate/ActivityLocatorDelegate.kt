/*
 * Maps each navigation request from the shared locator interface to an Intent for a concrete
 * screen in this app. Most methods hand straight off to the target activity's own factory, and
 * those that take a title pass it through unchanged. Sign-up is the one method that makes a
 * choice: it picks a registration Uri from feature flags and opens it in the in-app web view.
 */
package jp.tallevel.app.delegate

import android.content.Intent
import android.net.Uri
import jp.tallevel.ActivityLocator
import jp.tallevel.app.R
import jp.tallevel.app.account.connection.AccountConnectionActivity
import jp.tallevel.app.account.pointmerge.PointMergeActivity
import jp.tallevel.app.account.relogin.ReLoginActivity
import jp.tallevel.app.service.DeepLinkEntryPointActivity
import jp.tallevel.app.ui.MainActivity
import jp.tallevel.app.ui.membership.restore.RestoreActivity
import jp.tallevel.app.ui.splash.SplashActivity
import jp.tallevel.app.web.login.WebLoginActivity
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.face.FaceUtils
import jp.tallevel.walkthrough.kotlin.ui.WalkThroughActivity
import jp.tallevel.webview.ec.FutureShopUtils
import jp.tallevel.webview.ui.MGReWebViewActivity

object ActivityLocatorDelegate: ActivityLocator {

    override fun getStartingActivityIntent(): Intent {
        return SplashActivity.createIntent()
    }

    override fun getWalkThroughIntent(): Intent {
        return WalkThroughActivity.createIntent()
    }

    override fun getWalkThroughLoginIntent(): Intent {
        return WalkThroughActivity.createLoginIntent()
    }

    override fun getMainActivityIntent(): Intent {
        return MainActivity.createIntent()
    }

    override fun getDeepLinkEntryPointActivityIntent(): Intent {
        return DeepLinkEntryPointActivity.createIntent()
    }

    override fun getRestoreActivityIntent(): Intent {
        // The no-argument and titled overloads both use the side-menu variant of the restore
        // screen, so the two differ only in the title passed along.
        return RestoreActivity.createIntentForSideMenu()
    }

    override fun getRestoreActivityIntent(title: String): Intent {
        return RestoreActivity.createIntentForSideMenu(title)
    }

    override fun getAccountConnectionIntent(): Intent {
        return AccountConnectionActivity.createIntent()
    }
    override fun getAccountConnectionIntent(title: String?): Intent {
        return AccountConnectionActivity.createIntent(title)
    }

    override fun getAccountInfoEditIntent(title: String?): Intent? {
        return null
    }

    override fun getReLoginIntent(title: String?): Intent {
        return ReLoginActivity.createIntent(title)
    }

    override fun getPointMergeIntent(title: String?): Intent {
        return PointMergeActivity.createIntent(title)
    }

    override fun getWebLoginIntent(): Intent {
        return WebLoginActivity.createIntent()
    }

    override fun getSignUpIntent(
        title: String
    ): Intent? {
        // The branch order sets priority, so FutureShop SSO wins over Face when both flags are on.
        // For example, with useFutureShopSso false and useFace true, the Face registration URL
        // string is parsed.
        val toUri = when {
            FutureShopUtils.useFutureShopSso ->
                FutureShopUtils.getFutureShopRegistrationUri()
            FaceUtils.useFace -> Uri.parse(ResourceUtils.getString(R.string.face_registration_url))
            else -> Uri.parse(ResourceUtils.getString(R.string.registration_url))
        }
        // If no Uri was produced, the caller receives null instead of a web view Intent with no
        // page to load.
        return if (toUri != null) {
            MGReWebViewActivity.createIntent(
                url = toUri, title = title
            )
        } else {
            null
        }
    }
}
