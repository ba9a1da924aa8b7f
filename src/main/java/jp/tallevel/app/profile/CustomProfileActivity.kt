/*
 * Hosts the profile fragment in a modal container whose toolbar has a close button. Intents come
 * from the fragment's own factory and are then retargeted to this activity, optionally with a
 * header title. The fragment is rebuilt from that same intent, so extras written by the fragment
 * factory reach it unchanged.
 */
package jp.tallevel.app.profile

import android.content.Intent
import androidx.fragment.app.Fragment
import jp.tallevel.app.R
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.databinding.ActivityEapModalBinding
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.ui.kotlin.FragmentContainerActivity

class CustomProfileActivity : FragmentContainerActivity<ActivityEapModalBinding>() {
    override val viewResourceId: Int = R.layout.activity_eap_modal
    override val containerViewResourceId: Int = R.id.content

    override fun setupViews() {
        // Falls back to the membership-detail string when the title extra is missing or null.
        binding.toolbar.title = intent.getHeaderTitle()
            ?: ResourceUtils.getString(R.string.sidemenu_membership_detail)

        binding.toolbar.setNavigationIcon(R.drawable.ic_close_accent_24dp)
        binding.toolbar.setNavigationOnClickListener {
            this.finish()
        }
    }

    override fun createFragment(): Fragment {
        return CustomProfileFragment.createFromIntent(intent
            ?: throw IllegalStateException("intent must be needed."))
    }

    companion object {
        private const val KEY_TITLE = "key_title"

        fun createIntent(isFirst: Boolean): Intent {
            return CustomProfileFragment.createIntent(isFirst).apply {
                setClass(MGReBaseApplication.appContext, CustomProfileActivity::class.java)
            }
        }

        /**
         * With a null title the extra is still written, but getHeaderTitle reads it back as null,
         * so the default title is used.
         */
        fun createIntent(isFirst: Boolean, title: String? = null): Intent {
            return createIntent(isFirst).apply {
                putExtra(KEY_TITLE, title)
            }
        }
    }

    private fun Intent.getHeaderTitle(): String? {
        return this.getStringExtra(KEY_TITLE)
    }
}
