/*
 * Presenter for the startup entry page. Tapping start authenticates with the server, saves the
 * returned account and registers the device token, and only then moves the view to the main
 * screen. The loading flag stops a second authenticate request from starting while one is running.
 * The progress indicator stays up from the request until token registration finishes or
 * authentication fails. Taps on the terms link go straight to the view, and page start does
 * nothing.
 */
package jp.tallevel.app.walkthrough.ui.startupselect

import androidx.annotation.VisibleForTesting
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import jp.tallevel.api.di.kotlin.SchedulerProvider
import jp.tallevel.api.di.kotlin.SchedulerProviderInterface
import jp.tallevel.api.repository.ApiServiceFactory
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.app.account.saveAccount
import jp.tallevel.app.api.repository.AuthenticateApi
import jp.tallevel.app.datamodel.Authenticate
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.core.toolkit.log.MGReLogger
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager
import jp.tallevel.core.ui.ApiErrorReceiver
import jp.tallevel.walkthrough.kotlin.manager.RegisterDeviceTokenManager

class StartupEntryPresenter(
    override val view: StartupEntryContract.View,
    private val authenticateService: AuthenticateApi = ApiServiceFactory.createServiceFor(AuthenticateApi::class.java),
    private val schedulers: SchedulerProviderInterface = SchedulerProvider,
    private val prefs: SharedPreferencesManager = SharedPreferencesManager.getInstance()
) : StartupEntryContract.Presenter {


    /**
     * True from subscription until the authenticate call succeeds or fails. It is cleared before
     * device-token registration starts, so it does not cover that second step.
     */
    override var loading = false
    /**
     * The view passed in must also implement ApiErrorReceiver. Otherwise this cast throws
     * ClassCastException when the presenter is constructed.
     */
    override val apiErrorReceiver: ApiErrorReceiver = view as ApiErrorReceiver

    override fun onPageStart() {
    }

    override fun onClickTerm() {
        view.moveToTermPage()

    }

    override fun onClickStart() {
        authenticate()
    }

    @VisibleForTesting
    internal fun authenticate() {
        // A tap while a request is running is ignored, so no duplicate call starts.
        if (loading) {
            return
        }

        view.showProgress(true)
        // The network call runs on the io scheduler and results arrive on the main thread, so the
        // callbacks below can touch the view. Because the schedulers are injected, tests can swap
        // them.
        authenticateService.authenticate()
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.mainThread())
            .subscribe(object : SingleObserver<ApiResponse<Authenticate>> {
                override fun onSubscribe(d: Disposable) {
                    loading = true
                }

                override fun onSuccess(t: ApiResponse<Authenticate>) {
                    loading = false
                    // A response with no content still goes on to token registration; only the
                    // account save is skipped.
                    t.content?.let { AccountManager.saveAccount(it) }
                    registerDeviceToken()
                }

                override fun onError(e: Throwable) {
                    loading = false
                    // On failure the presenter only hides progress and logs the error. The user
                    // stays on the page and can tap start again.
                    view.showProgress(false)
                    MGReLogger.w(e)
                }
            })
    }

    @VisibleForTesting
    internal fun registerDeviceToken() {
        val listener = object : RegisterDeviceTokenManager.RegisterDeviceTokenListener {
            override fun onComplete() {
                // Progress is hidden here, not in onSuccess, so it stays up through both
                // authentication and token registration.
                view.showProgress(false)
                view.moveToMain()
            }
        }
        RegisterDeviceTokenManager(listener).registerDeviceToken()
    }

}
