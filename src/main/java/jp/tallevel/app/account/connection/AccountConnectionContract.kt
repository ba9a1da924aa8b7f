/*
 * Pairs the login screen's view and presenter interfaces: the view performs UI and navigation, and
 * the presenter receives taps and form values. Presenter extends ApiSingleReceiver, so its
 * requests report loading and route errors through handleError.
 */
package jp.tallevel.app.account.connection

import jp.tallevel.api.kotlin.ApiSingleReceiver
import jp.tallevel.core.presentation.kotlin.PresenterInterface

/**
 * ID・パスワードでのログイン画面のContractクラス
 */
object AccountConnectionContract {
    interface View {
        fun setupViews()
        fun presetMailAddressField(mailAddress: String)
        fun presetPasswordField(password: String)
        fun moveToNewAccountConnection()
        fun sendLoginButtonTapEvent()
        fun showAlert(message: String)
        fun showProgress(show: Boolean)
        fun moveToMain()
        fun moveToAccountConnectionPasswordRemainder()
        fun moveToHelpPage()
        fun sendLoginSucceededEvent(newUser: Boolean)
        fun sendLoginFailedEvent()
        fun accountConnectionSuccess()
    }

    interface Presenter : PresenterInterface<View, Presenter>, ApiSingleReceiver {
        fun newAccount()
        fun register(id: String, password: String)
        fun passwordReminder()
        fun onClickGuestStart()
        fun onClickHelp()
    }
}
