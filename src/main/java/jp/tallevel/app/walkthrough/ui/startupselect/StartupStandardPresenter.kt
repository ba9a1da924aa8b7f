/*
 * Presenter for the standard start page. Login, new-account and terms clicks go straight back to
 * the view, while start asks the server for a new account. The request runs on the I/O scheduler
 * and reports on the main thread. A saved account leads to device token registration and then the
 * main screen; an account that cannot be saved shows a general error instead.
 */
package jp.tallevel.app.walkthrough.ui.startupselect

import jp.tallevel.api.di.kotlin.SchedulerProvider
import jp.tallevel.api.di.kotlin.SchedulerProviderInterface
import jp.tallevel.api.handler.kotlin.ApiResponseSingleContentObserver
import jp.tallevel.api.repository.ApiServiceFactory
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.app.R
import jp.tallevel.app.account.saveAccount
import jp.tallevel.app.api.repository.AuthenticateApi
import jp.tallevel.app.datamodel.Authenticate
import jp.tallevel.core.RetryAction
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.ui.ApiErrorReceiver
import jp.tallevel.walkthrough.kotlin.manager.RegisterDeviceTokenManager

/**
 * The defaults build the real API service and schedulers; others can be passed in their place.
 */
class StartupStandardPresenter(
    override val view: StartupStandardContract.View,
    private val authenticateService: AuthenticateApi = ApiServiceFactory.createServiceFor(AuthenticateApi::class.java),
    private val schedulers: SchedulerProviderInterface = SchedulerProvider
) : StartupStandardContract.Presenter {

    override var loading = false

    /**
     * The view receives the API errors of this receiver.
     */
    override val apiErrorReceiver: ApiErrorReceiver = view

    override fun onPageStart() {
    }

    override fun onClickLogin() {
        view.moveToLoginPage()
    }

    override fun onClickNewAccount() {
        view.moveToNewAccountConnection()
    }

    override fun onClickTerm() {
        view.moveToTermPage()
    }

    // Starts as a guest: the server's new account is stored, then the device token is registered.
    override fun onClickStart() {
        // While loading is true, a tap sends no new request.
        if (loading) return
        authenticateService.authenticate()
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.mainThread())
            .subscribe(object : ApiResponseSingleContentObserver<Authenticate, ApiResponse<Authenticate>>(this) {
                // A retry reruns the whole start flow, including the loading check.
                override fun onRetryAction(): RetryAction = RetryAction { onClickStart() }

                override fun onRequestSuccess(content: Authenticate) {
                    // On a failed save the account is not used: an alert shows, no device token is
                    // registered and the page stays.
                    if (!AccountManager.getInstance().saveAccount(content)) {
                        view.showAlert(ResourceUtils.getString(R.string.error_general))
                        return
                    }
                    RegisterDeviceTokenManager(object : RegisterDeviceTokenManager.RegisterDeviceTokenListener {
                        override fun onComplete() {
                            view.moveToMain()
                        }
                    }).registerDeviceToken()
                }
            })
    }
}
