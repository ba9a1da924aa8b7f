/*
 * Sends a synchronize request and reports success or an MGReError to an optional callback on the
 * main thread. A call is dropped while loading is true, or when the user is not a guest-regular or
 * provisional-regular type who is also a regular account. A service reference is created for each
 * request and cleared in onRequestComplete.
 */
package jp.tallevel.app.manager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import jp.tallevel.api.handler.kotlin.ApiResponseEmptyContentSimpleObserver
import jp.tallevel.api.kotlin.ApiReceiver
import jp.tallevel.api.repository.ApiServiceFactory
import jp.tallevel.app.api.repository.SynchronizeApi
import jp.tallevel.core.Auth
import jp.tallevel.core.error.MGReError
import jp.tallevel.core.manager.AccountManager

object SynchronizeApiManager : ApiReceiver {
    override var loading: Boolean = false
    internal var service: SynchronizeApi? = null

    fun synchronize(listener: Callback? = null) {
        if (loading) return
        // When the user is not allowed, the call returns quietly and the listener is not notified.
        if (!isAllowed()) return

        service = ApiServiceFactory.createServiceFor(SynchronizeApi::class.java)
        service!!
            .synchronize()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : ApiResponseEmptyContentSimpleObserver(this@SynchronizeApiManager) {
                override fun onRequestComplete() {
                    // Clears the service reference once the request has finished.
                    service = null
                }

                override fun onRequestSuccess() {
                    listener?.onSuccess()
                }

                override fun onRequestError(error: MGReError) {
                    listener?.onFail(error)
                }
            })
    }

    private fun isAllowed(): Boolean {
        // Both parts must hold: the Auth type must be guest-regular or provisional-regular, and
        // AccountManager must also report a regular account.
        return (Auth.isGuestRegularType() || Auth.isProvisionalRegularType()) && AccountManager.isRegular()
    }

    interface Callback {
        fun onSuccess()
        fun onFail(error: MGReError)
    }
}
