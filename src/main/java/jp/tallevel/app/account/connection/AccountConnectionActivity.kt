/*
 * Login screen view for an MVP presenter: the activity builds the form, forwards taps to the
 * presenter and carries out the presenter's requests to preset fields, toggle progress, send
 * analytics events, show alerts and navigate. The presenter is created lazily on its first use in
 * onCreate. The lateinit form fields exist only once setupForm has run, so view calls that touch
 * them must come after setupViews. Subclasses reuse the whole flow by overriding setupViews with
 * another layout and calling setupForm.
 */
package jp.tallevel.app.account.connection

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import jp.co.lanches.engagementanalytics.Event
import jp.tallevel.app.R
import jp.tallevel.app.databinding.AccountConnectionBinding
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.ui.ApiErrorReceiver
import jp.tallevel.util.setOnDebounceClickListener
import jp.tallevel.webview.ui.MGReWebViewActivity

/**
 * ID・パスワードでのログイン画面. After a login, originUrl (if given) or the main screen opens.
 */
open class AccountConnectionActivity : AppCompatActivity(), AccountConnectionContract.View, ApiErrorReceiver {

    /**
     * Created on first access, which is onCreate's onViewCreated call; the presenter is given this
     * activity as its view.
     */
    private val presenter: AccountConnectionContract.Presenter by lazy { AccountConnectionPresenter(this) }
    private lateinit var loginId: EditText
    private lateinit var password: EditText
    private lateinit var progress: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.onViewCreated()
    }

    /**
     * Wires the taps that only this layout has; the login form itself goes through setupForm, so
     * subclass layouts share it.
     */
    override fun setupViews() {
        val binding = DataBindingUtil.setContentView<AccountConnectionBinding>(this, R.layout.account_connection)
        setupForm(binding.toolbar, binding.loginId, binding.password, binding.loginButton, binding.progress)
        binding.passwordReminderText.setOnDebounceClickListener { presenter.passwordReminder() }
        binding.newAccountButton.setOnDebounceClickListener { presenter.newAccount() }
        binding.guestStartButton.setOnDebounceClickListener { presenter.onClickGuestStart() }
        binding.helpText.setOnDebounceClickListener { presenter.onClickHelp() }
    }

    // A given title replaces the layout's.
    protected fun setupForm(toolbar: Toolbar, loginId: EditText, password: EditText, loginButton: View, progress: View) {
        intent.getStringExtra(KEY_TITLE)?.let { toolbar.title = it }
        this.loginId = loginId
        this.password = password
        this.progress = progress
        // Field texts are read at tap time and passed as plain strings; an empty field passes an
        // empty string.
        loginButton.setOnDebounceClickListener { presenter.register(loginId.text.toString(), password.text.toString()) }
    }

    override fun presetMailAddressField(mailAddress: String) = loginId.setText(mailAddress)

    override fun presetPasswordField(password: String) = this.password.setText(password)

    override fun moveToNewAccountConnection() {
        // The locator is Java, so its result has a platform type; if it is null, nothing starts.
        MGReBaseApplication.getInstance().activityLocator
            .getSignUpIntent(ResourceUtils.getString(R.string.registration_title))?.let { startActivity(it) }
    }

    override fun sendLoginButtonTapEvent() = sendEvent(R.string.ea_login_tap)

    /**
     * New users log a separate action from returning ones; both fall under the ea_login category.
     */
    override fun sendLoginSucceededEvent(newUser: Boolean) = sendEvent(if (newUser) R.string.ea_login_new_user else R.string.ea_login_success)

    override fun sendLoginFailedEvent() = sendEvent(R.string.ea_login_failure)

    /**
     * Builds an event with the ea_login string as category and the given resource as action, then
     * hands it to the tracking manager.
     */
    private fun sendEvent(action: Int) {
        MGReBaseApplication.getGAManagerInterface()
            .trackingEvent(Event(ResourceUtils.getString(R.string.ea_login), ResourceUtils.getString(action)))
    }

    override fun showProgress(show: Boolean) {
        progress.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun moveToMain() {
        // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the main screen does not
        // return to login.
        startActivity(MGReBaseApplication.getInstance().activityLocator.mainActivityIntent
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }

    override fun accountConnectionSuccess() {
        // Without an origin URL the elvis returns moveToMain(), which opens main with a cleared
        // task; with one, a web view opens that URL and this screen closes without clearing the
        // task.
        val originUrl = intent.getStringExtra(KEY_ORIGIN_URL) ?: return moveToMain()
        startActivity(MGReWebViewActivity.createIntent(Uri.parse(originUrl)))
        finish()
    }

    override fun moveToAccountConnectionPasswordRemainder() = openPage(R.string.password_reminder_url)

    override fun moveToHelpPage() = openPage(R.string.help_url)

    /**
     * Parses the URL from a string resource and opens it in the in-app web view.
     */
    private fun openPage(url: Int) = startActivity(MGReWebViewActivity.createIntent(Uri.parse(ResourceUtils.getString(url))))

    /**
     * View and ApiErrorReceiver both declare showAlert; this routes the view's call to
     * ApiErrorReceiver's default implementation.
     */
    override fun showAlert(message: String) = super<ApiErrorReceiver>.showAlert(message)

    companion object {
        // Public so that a subclass's createIntent can set the title under the same key that
        // setupForm reads.
        const val KEY_TITLE = "key_title"
        private const val KEY_ORIGIN_URL = "key_origin_url"

        // Null arguments are stored as null extras, which read back as null: a null title keeps
        // the layout's title and a null originUrl leads to the main screen.
        fun createIntent(title: String? = null, originUrl: String? = null): Intent =
            Intent(MGReBaseApplication.appContext, AccountConnectionActivity::class.java)
                .putExtra(KEY_TITLE, title).putExtra(KEY_ORIGIN_URL, originUrl)
    }
}
