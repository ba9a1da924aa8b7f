package jp.tallevel.api.handler.kotlin

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import jp.tallevel.api.kotlin.ApiSingleReceiver
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.core.RetryAction
import jp.tallevel.core.error.MGReError
import jp.tallevel.core.error.MGReErrorUtil

/**
 * Unwraps the content; errors go to the receiver's handleError with onRetryAction unless
 * onRequestError is overridden.
 */
abstract class ApiResponseSingleContentObserver<T, R : ApiResponse<T>>(
    private val receiver: ApiSingleReceiver
) : SingleObserver<R> {

    abstract fun onRetryAction(): RetryAction

    abstract fun onRequestSuccess(content: T)

    open fun onRequestError(error: MGReError) {
        receiver.handleError(error, onRetryAction())
    }

    override fun onSubscribe(d: Disposable) {
        receiver.loading = true
    }

    override fun onSuccess(t: R) {
        receiver.loading = false
        val error = t.toError(true)
        if (error != null) onRequestError(error) else onRequestSuccess(t.content!!)
    }

    override fun onError(e: Throwable) {
        receiver.loading = false
        onRequestError(MGReErrorUtil.from(e))
    }
}
