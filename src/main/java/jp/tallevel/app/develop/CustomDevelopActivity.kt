/*
 * Screen that ActivityBase inflates from activity_custom_develop; its one button shows the
 * notification test dialog. Callers start it with the intent from createIntent, which targets this
 * class.
 */
package jp.tallevel.app.develop

import android.content.Intent
import jp.tallevel.app.R
import jp.tallevel.app.databinding.ActivityCustomDevelopBinding
import jp.tallevel.app.develop.notificationtest.NotificationTestDialogFragment
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.ui.kotlin.ActivityBase

/**
 * Developer tools: opens the notification test.
 */
class CustomDevelopActivity : ActivityBase<ActivityCustomDevelopBinding>() {

    override val viewResourceId: Int = R.layout.activity_custom_develop

    override fun setupViews() {
        binding.notificationTestButton.setOnClickListener {
            // A new dialog instance on each tap, shown with no tag.
            NotificationTestDialogFragment.newInstance().show(supportFragmentManager, null)
        }
    }

    companion object {
        /**
         * Built from the application context, so no activity is needed to create it; no extras are
         * added.
         */
        fun createIntent(): Intent = Intent().setClass(MGReBaseApplication.appContext, CustomDevelopActivity::class.java)
    }
}
