/*
 * Gives a request receiver one shared way to turn an MGReError into UI on its ApiErrorReceiver: a
 * snackbar with retry, an alert, the re-login screen or the maintenance alert.
 */
package jp.tallevel.api.kotlin

import jp.tallevel.core.RetryAction
import jp.tallevel.core.error.MGReError
import jp.tallevel.core.error.MGReErrorUtil
import jp.tallevel.core.error.MGReNetworkError
import jp.tallevel.core.error.api.MGReAPIError
import jp.tallevel.core.error.api.MGReAPIErrorCase
import jp.tallevel.core.ui.ApiErrorReceiver

interface ApiSingleReceiver : ApiReceiver {
    val apiErrorReceiver: ApiErrorReceiver

    // With a retry the message goes to a snackbar that offers it, otherwise to an alert.
    fun showErrorMessage(message: String, retry: RetryAction?) {
        if (retry != null) {
            apiErrorReceiver.showSnackbar(message, retry)
        } else {
            apiErrorReceiver.showAlert(message)
        }
    }

    /**
     * Branches are tried in order: a network error offers the given retry, an API error with
     * INVALID_TOKEN opens re-login and drops the message, MAINTENANCE shows the maintenance alert,
     * and any other error, including other API ids, gets a plain alert without retry.
     */
    fun handleError(e: MGReError, action: RetryAction) {
        val message = MGReErrorUtil.getErrorMessage(e)
        when {
            e is MGReNetworkError -> showErrorMessage(message, action)
            e is MGReAPIError && e.id == MGReAPIErrorCase.INVALID_TOKEN -> apiErrorReceiver.showReLogin()
            e is MGReAPIError && e.id == MGReAPIErrorCase.MAINTENANCE -> apiErrorReceiver.showMaintenanceAlert(message)
            else -> showErrorMessage(message, null)
        }
    }
}
