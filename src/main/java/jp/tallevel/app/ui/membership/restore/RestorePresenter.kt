/*
 * Drives the restore screen: it checks the user's input, sends it to the restore API and stores
 * what comes back. A click goes through onClickRestore, which either shows a validation error or
 * calls restore. restore shows progress and passes the API result to RestoreObserver together with
 * this presenter and the parameters. save writes the authorization and account, updates the app
 * configurations, clears the stored members card and refreshes the device token and analytics
 * dimension.
 */
package jp.tallevel.app.ui.membership.restore

import jp.tallevel.api.di.kotlin.SchedulerProvider
import jp.tallevel.api.di.kotlin.SchedulerProviderInterface
import jp.tallevel.api.repository.ApiServiceFactory
import jp.tallevel.app.api.repository.RestoreApi
import jp.tallevel.app.datamodel.Restore
import jp.tallevel.app.manager.AppConfigurationsManager
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.RetryAction
import jp.tallevel.core.error.MGReError
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager
import jp.tallevel.core.ui.ApiErrorReceiver

class RestorePresenter(
    override val view: RestoreContract.View,
    private val schedulers: SchedulerProviderInterface = SchedulerProvider,
    private val prefs: SharedPreferencesManager = SharedPreferencesManager.instance,
    private val appConfigurationsManager: AppConfigurationsManager = AppConfigurationsManager
) : RestoreContract.Presenter {

  override var loading: Boolean = false
  /**
   * API errors are reported straight to the view.
   */
  override val apiErrorReceiver: ApiErrorReceiver = view
  private val service: RestoreApi = ApiServiceFactory.createServiceFor(RestoreApi::class.java)

  override fun onViewCreated() {
    view.setupViews()
  }

  override fun onStart() {
    // A result that already exists when the screen starts is shown again without a new request.
    if (view.restored != null) {
      view.showRestored()
    }
  }

  override fun onClickRestore() {
    if (view.restore.isValid()) {
      restore(view.restore.toParameters())
    } else {
      view.showValidationError()
    }
  }

  internal fun restore(parameters: RestoreApi.RestoreParameters) {
    // While loading is true, further calls return without sending a request.
    if (loading) return
    view.showProgress(true)
    // The request runs on the io scheduler and its result is delivered on the main thread, so the
    // observer can update the view.
    service.restore(parameters)
        .observeOn(schedulers.mainThread())
        .subscribeOn(schedulers.io())
        .subscribe(RestoreObserver(this, parameters))
  }

  /**
   * Errors appear as a plain alert, and the retry action is not offered.
   */
  override fun showErrorMessage(message: String, retry: RetryAction?) {
    view.showAlert(message)
  }

  override fun handleError(e: MGReError, action: RetryAction) {
    super.handleError(e, action)
  }

  internal fun save(restore: Restore) {
    prefs.userAuthorization = restore.authorization
    prefs.userAccount = restore.account
    appConfigurationsManager.updateAppConfigurations(restore.appConfigurations)
    prefs.setMembersCard(null)
    MGReBaseApplication.instance.updateDeviceToken()
    // A null account code is sent as an empty string.
    MGReBaseApplication.instance.advancedGaManager.setCustomDimensionCode(restore.account.code ?: "", restore.authorization.accessToken)
  }
}
