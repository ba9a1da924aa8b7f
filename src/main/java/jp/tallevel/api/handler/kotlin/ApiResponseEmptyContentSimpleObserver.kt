/*
 * Tracks a content-less request for an ApiReceiver: subscribing sets its loading flag, and both
 * outcomes clear it before any callback runs, so a callback sees loading false and may start
 * another request.
 */
package jp.tallevel.api.handler.kotlin

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import jp.tallevel.api.kotlin.ApiReceiver
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.core.error.MGReError
import jp.tallevel.core.error.MGReErrorUtil
import jp.tallevel.datamodel.Empty

/**
 * For requests that answer no content. onRequestComplete runs first, on success or error.
 */
abstract class ApiResponseEmptyContentSimpleObserver(
    private val receiver: ApiReceiver
) : SingleObserver<ApiResponse<Empty>> {

    open fun onRequestComplete() {
    }

    abstract fun onRequestSuccess()

    abstract fun onRequestError(error: MGReError)

    override fun onSubscribe(d: Disposable) {
        receiver.loading = true
    }

    override fun onSuccess(t: ApiResponse<Empty>) {
        receiver.loading = false
        onRequestComplete()
        // Content is not required here, so an envelope with neither content nor error counts as
        // success; only an error object yields an MGReAPIError.
        val error = t.toError(false)
        if (error != null) onRequestError(error) else onRequestSuccess()
    }

    /**
     * Transport and parse failures are turned into an MGReError, so subclasses handle a single
     * error type.
     */
    override fun onError(e: Throwable) {
        receiver.loading = false
        onRequestComplete()
        onRequestError(MGReErrorUtil.from(e))
    }
}
