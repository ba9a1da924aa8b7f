package jp.tallevel.api.handler.kotlin

import jp.tallevel.api.kotlin.ApiSingleReceiver
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.core.RetryAction
import jp.tallevel.core.error.MGReError

/**
 * Errors go to the receiver's handleError with onRetryAction unless onRequestError is overridden.
 */
abstract class ApiResponseSingleContentObserver<T, R : ApiResponse<T>>(
    private val receiver: ApiSingleReceiver
) : ApiResponseSingleContentSimpleObserver<T, R>(receiver) {

    abstract fun onRetryAction(): RetryAction

    override fun onRequestError(error: MGReError) {
        receiver.handleError(error, onRetryAction())
    }
}
