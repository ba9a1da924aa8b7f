/*
 * Tracks a request whose answer must carry content, setting the receiver's loading flag on
 * subscription and clearing it before either callback.
 */
package jp.tallevel.api.handler.kotlin

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import jp.tallevel.api.kotlin.ApiReceiver
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.core.error.MGReError
import jp.tallevel.core.error.MGReErrorUtil

/**
 * Unwraps the content; the subclass handles every error itself.
 */
abstract class ApiResponseSingleContentSimpleObserver<T, R : ApiResponse<T>>(
    private val receiver: ApiReceiver
) : SingleObserver<R> {

    abstract fun onRequestSuccess(content: T)

    abstract fun onRequestError(error: MGReError)

    override fun onSubscribe(d: Disposable) {
        receiver.loading = true
    }

    override fun onSuccess(t: R) {
        receiver.loading = false
        val error = t.toError(true)
        // toError(true) returns null only when there is no error object and content is non-null,
        // so the !! cannot meet null; e.g. {"content": null} becomes an MGReParseError instead.
        if (error != null) onRequestError(error) else onRequestSuccess(t.content!!)
    }

    override fun onError(e: Throwable) {
        receiver.loading = false
        onRequestError(MGReErrorUtil.from(e))
    }
}
