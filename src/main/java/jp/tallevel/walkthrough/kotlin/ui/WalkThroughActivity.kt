/*
 * Chooses which startup page to show from the KEY_LOGIN extra and adds it into R.id.container only
 * once. It also acts as the coordinator that pages call: launchLogin opens the account connection
 * screen over this one, and onPageFinished replaces the walkthrough with the main screen. The
 * extra key is private, so createLoginIntent is the only way to set it from outside.
 */
package jp.tallevel.walkthrough.kotlin.ui

import android.content.Intent
import android.net.Uri
import jp.tallevel.app.R
import jp.tallevel.app.databinding.WalkthroughActivityBinding
import jp.tallevel.app.walkthrough.ui.startupselect.StartupEntryFragment
import jp.tallevel.app.walkthrough.ui.startupselect.StartupStandardFragment
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.ui.kotlin.ActivityBase
import jp.tallevel.walkthrough.kotlin.domain.model.StartupStandardPageConfig

/**
 * Hosts one startup page: the entry page, or with createLoginIntent() the standard page.
 */
class WalkThroughActivity : ActivityBase<WalkthroughActivityBinding>(), WalkThroughCoordinator {

    override val viewResourceId: Int = R.layout.walkthrough_activity

    override fun setupViews() {
        // After a re-creation the fragment manager has restored the page already.
        if (supportFragmentManager.findFragmentById(R.id.container) != null) return
        // A missing extra counts as false and gives the entry page.
        val page = if (intent.getBooleanExtra(KEY_LOGIN, false)) {
            // The standard page gets the terms URL and its analytics screen name from resources.
            StartupStandardFragment.newInstance(StartupStandardPageConfig(
                Uri.parse(ResourceUtils.getString(R.string.terms_url)),
                StartupStandardPageConfig.Page(ResourceUtils.getString(R.string.ea_walkthrough_standard))))
        } else {
            StartupEntryFragment()
        }
        // add is enough here, because the check above guarantees the container is empty.
        supportFragmentManager.beginTransaction().add(R.id.container, page).commit()
    }

    override fun launchLogin() {
        // This activity stays in the back stack, so leaving the login screen returns to the
        // current page.
        startActivity(MGReBaseApplication.getInstance().activityLocator.accountConnectionIntent)
    }

    override fun onPageFinished() {
        startActivity(MGReBaseApplication.getInstance().activityLocator.mainActivityIntent)
        // finish removes the walkthrough, so back from the main screen does not return here.
        finish()
    }

    companion object {
        private const val KEY_LOGIN = "key_login"

        /**
         * Built on the application context, so it can be created without an activity.
         */
        fun createIntent(): Intent = Intent(MGReBaseApplication.appContext, WalkThroughActivity::class.java)

        fun createLoginIntent(): Intent = createIntent().putExtra(KEY_LOGIN, true)
    }
}
