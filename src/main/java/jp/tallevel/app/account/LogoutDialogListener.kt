/*
 * Handles the logout dialog's positive button by calling the logout API, with the listener acting
 * as its own ApiReceiver so that the observer's loading flag also blocks repeated taps. Local
 * sign-out steps run only after the server confirms the logout. On any error nothing is cleared
 * and the message goes to the module's error alert.
 */
package jp.tallevel.app.account

import android.app.Activity
import android.content.Context
import android.webkit.CookieManager
import jp.tallevel.api.di.kotlin.SchedulerProvider
import jp.tallevel.api.handler.kotlin.ApiResponseEmptyContentSimpleObserver
import jp.tallevel.api.kotlin.ApiReceiver
import jp.tallevel.api.repository.ApiServiceFactory
import jp.tallevel.app.api.repository.LogoutApi
import jp.tallevel.core.error.MGReError
import jp.tallevel.core.error.MGReErrorUtil
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.core.toolkit.widget.AlertDialogFragment
import jp.tallevel.core.ui.kotlin.CommonViewFeatureInterface

/**
 * "はい" logs out on the server, clears the account, tenant data and cookies, then shows the first page.
 */
class LogoutDialogListener(
    commonViewFeatureListener: CommonViewFeatureInterface?,
    activity: Activity?,
    private val logoutModule: LogoutModule,
    private val context: Context
) : AlertDialogFragment.DialogListener, ApiReceiver {

    override var loading: Boolean = false

    override fun onPositiveButtonClick() {
        // loading becomes true on subscription and false on either result, so taps made while the
        // request runs are ignored.
        if (loading) return
        // The request runs on the IO scheduler and its result is delivered on the main thread,
        // where the UI and cookie calls below are made.
        ApiServiceFactory.createServiceFor(LogoutApi::class.java).logout()
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.mainThread())
            .subscribe(object : ApiResponseEmptyContentSimpleObserver(this) {
                override fun onRequestSuccess() {
                    val accountManager = AccountManager.getInstance()
                    accountManager.removeAccountForTenant()
                    accountManager.onLogout()
                    // With a null callback, cookie removal finishes asynchronously and is not
                    // awaited before the first page opens.
                    CookieManager.getInstance().removeAllCookies(null)
                    logoutModule.showFirstPage(context)
                }

                override fun onRequestError(error: MGReError) {
                    // Every failure, network or API, becomes a plain alert here, with no retry or
                    // re-login path.
                    logoutModule.showErrorAlert(context, MGReErrorUtil.getErrorMessage(error))
                }
            })
    }
}
