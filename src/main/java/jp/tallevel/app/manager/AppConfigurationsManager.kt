package jp.tallevel.app.manager

import jp.tallevel.api.di.kotlin.SchedulerProvider
import jp.tallevel.api.handler.kotlin.ApiResponseSingleContentSimpleObserver
import jp.tallevel.api.kotlin.ApiReceiver
import jp.tallevel.api.repository.ApiServiceFactory
import jp.tallevel.api.repository.SdkApi
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.core.error.MGReError
import jp.tallevel.core.toolkit.log.MGReLogger
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager
import jp.tallevel.datamodel.AppConfigurations

/**
 * Keeps the app configurations the server holds.
 */
object AppConfigurationsManager : ApiReceiver {

    override var loading: Boolean = false

    /**
     * Whether the stored configuration enables brands; then the last tab is the brand tab.
     */
    fun isBrandEnableByConfig(): Boolean {
        return SharedPreferencesManager.getInstance().appConfigurations?.brandEnabled == true
    }

    fun updateAppConfigurations(appConfigurations: AppConfigurations) {
        SharedPreferencesManager.getInstance().appConfigurations = appConfigurations
    }

    /**
     * Fetches the configurations again and stores them. On an error the stored ones stay.
     */
    fun update() {
        ApiServiceFactory.createServiceFor(SdkApi::class.java).appConfigurations()
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.mainThread())
            .subscribe(object : ApiResponseSingleContentSimpleObserver<AppConfigurations, ApiResponse<AppConfigurations>>(this) {
                override fun onRequestSuccess(content: AppConfigurations) {
                    updateAppConfigurations(content)
                }

                override fun onRequestError(error: MGReError) {
                    MGReLogger.w(error)
                }
            })
    }
}
