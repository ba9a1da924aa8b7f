/*
 * Asks the server for the minimum supported version and tells a ForceUpdateReceiver whether this
 * build must update. The request runs on the io scheduler and its result is delivered on the main
 * thread, through an observer that gets this object as its ApiReceiver.
 */
package jp.tallevel.app.manager

import jp.tallevel.api.di.kotlin.SchedulerProvider
import jp.tallevel.api.handler.kotlin.ApiResponseSingleContentSimpleObserver
import jp.tallevel.api.kotlin.ApiReceiver
import jp.tallevel.api.repository.ApiServiceFactory
import jp.tallevel.api.repository.SdkApi
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.app.BuildConfig
import jp.tallevel.core.error.MGReError
import jp.tallevel.core.toolkit.log.MGReLogger
import jp.tallevel.datamodel.ForceUpdate

object ForceUpdateManager : ApiReceiver {

    override var loading: Boolean = false

    /**
     * onForceUpdate when the version code is below the server's minimum; an error counts as none.
     */
    fun check(receiver: ForceUpdateReceiver) {
        ApiServiceFactory.createServiceFor(SdkApi::class.java).forceUpdate()
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.mainThread())
            .subscribe(object : ApiResponseSingleContentSimpleObserver<ForceUpdate, ApiResponse<ForceUpdate>>(this) {
                override fun onRequestSuccess(content: ForceUpdate) {
                    // Strictly below: with VERSION_CODE 41 and minimumVersion 42 the update is
                    // forced; at 42 it is not.
                    if (BuildConfig.VERSION_CODE < content.minimumVersion) {
                        receiver.onForceUpdate(content)
                    } else {
                        receiver.onNoForceUpdate()
                    }
                }

                // A failed request never blocks the app: it is only logged and reported as no
                // update needed.
                override fun onRequestError(error: MGReError) {
                    MGReLogger.w(error)
                    receiver.onNoForceUpdate()
                }
            })
    }
}
