package jp.tallevel.app.ui.membership.restore

import jp.tallevel.api.kotlin.ApiSingleReceiver
import jp.tallevel.app.api.repository.RestoreApi
import jp.tallevel.app.datamodel.Restore
import jp.tallevel.core.presentation.kotlin.PresenterInterface
import jp.tallevel.core.presentation.kotlin.ViewInterface
import jp.tallevel.core.ui.ApiErrorReceiver

/**
 * Restore of an account by member code and PIN.
 */
object RestoreContract {

    interface View : ViewInterface<View, Presenter>, ApiErrorReceiver {
        /** The restore that completed on this screen, if any. */
        var restored: Restore?
        val restore: Form
        fun setupViews()
        fun showRestored()
        fun showValidationError()
        fun showProgress(show: Boolean)
    }

    interface Presenter : PresenterInterface<View, Presenter>, ApiSingleReceiver {
        fun onClickRestore()
    }

    /**
     * The entered member code and PIN; both are required.
     */
    class Form(var code: String = "", var pin: String = "") {
        fun isValid(): Boolean = code.isNotBlank() && pin.isNotBlank()

        fun toParameters(): RestoreApi.RestoreParameters = RestoreApi.RestoreParameters(code, pin)
    }
}
