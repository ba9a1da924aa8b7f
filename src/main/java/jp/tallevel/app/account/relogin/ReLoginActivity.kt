/*
 * Reuses the login screen's presenter and flow with a layout that holds only the form, so the
 * sign-up, guest, help and reminder taps are not wired.
 */
package jp.tallevel.app.account.relogin

import android.content.Intent
import androidx.databinding.DataBindingUtil
import jp.tallevel.app.R
import jp.tallevel.app.account.connection.AccountConnectionActivity
import jp.tallevel.app.databinding.FragmentReloginBinding
import jp.tallevel.core.MGReBaseApplication

/**
 * The login form again, for the re-login an invalid token asks for; then the main screen.
 */
class ReLoginActivity : AccountConnectionActivity() {

    override fun setupViews() {
        val binding = DataBindingUtil.setContentView<FragmentReloginBinding>(this, R.layout.fragment_relogin)
        setupForm(binding.toolbar, binding.loginId, binding.password, binding.loginButton, binding.progress)
    }

    companion object {
        /**
         * Sets no origin URL, so a successful login always goes through moveToMain to the main
         * screen with a cleared task.
         */
        fun createIntent(title: String?): Intent =
            Intent(MGReBaseApplication.appContext, ReLoginActivity::class.java).putExtra(KEY_TITLE, title)
    }
}
