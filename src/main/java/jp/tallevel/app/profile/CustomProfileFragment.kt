/*
 * Fragment that fills the profile layout from the account stored in SharedPreferences each time
 * its view is created. createIntent puts the isFirst flag in an intent's extras, and
 * createFromIntent makes those extras the fragment's arguments, which onCreateView reads to show
 * or hide the welcome text.
 */
package jp.tallevel.app.profile

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import jp.tallevel.app.R
import jp.tallevel.app.databinding.CustomFragmentProfileBinding
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager

/**
 * The member's profile from the stored account, with a welcome message when isFirst.
 */
class CustomProfileFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: CustomFragmentProfileBinding = DataBindingUtil.inflate(inflater, R.layout.custom_fragment_profile, container, false)
        val account = SharedPreferencesManager.getInstance().userAccount
        // With no stored account, orEmpty passes an empty code into the format string.
        binding.memberCodeText.text = getString(R.string.profile_member_code, account?.code.orEmpty())
        binding.memberStatusText.text = getString(
            if (account?.status?.isRegular() == true) R.string.profile_status_regular else R.string.profile_status_provisional
        )
        // Missing arguments or a missing flag hide the message.
        binding.firstMessageText.visibility = if (arguments?.getBoolean(KEY_IS_FIRST) == true) View.VISIBLE else View.GONE
        return binding.root
    }

    companion object {
        private const val KEY_IS_FIRST = "key_is_first"

        fun createIntent(isFirst: Boolean): Intent = Intent().putExtra(KEY_IS_FIRST, isFirst)

        fun createFromIntent(intent: Intent): Fragment = CustomProfileFragment().apply { arguments = intent.extras }
    }
}
