/*
 * Observes one restore request. On success it hides the progress, saves the result, stores it on
 * the view and then shows it; on failure it hides the progress and hands the error to the
 * presenter along with a retry.
 */
package jp.tallevel.app.ui.membership.restore

import jp.tallevel.api.handler.kotlin.ApiResponseSingleContentObserver
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.app.api.repository.RestoreApi
import jp.tallevel.app.datamodel.Restore
import jp.tallevel.core.RetryAction
import jp.tallevel.core.error.MGReError

/**
 * Stores a successful restore and shows it; an error goes to the presenter with a retry.
 */
class RestoreObserver(
    private val presenter: RestorePresenter,
    private val parameters: RestoreApi.RestoreParameters
) : ApiResponseSingleContentObserver<Restore, ApiResponse<Restore>>(presenter) {

    /**
     * Retries with the same parameters this observer was built with.
     */
    override fun onRetryAction(): RetryAction = RetryAction { presenter.restore(parameters) }

    override fun onRequestSuccess(content: Restore) {
        presenter.view.showProgress(false)
        presenter.save(content)
        // Set before showRestored, which reads it for the shown code.
        presenter.view.restored = content
        presenter.view.showRestored()
    }

    override fun onRequestError(error: MGReError) {
        presenter.view.showProgress(false)
        presenter.handleError(error, onRetryAction())
    }
}
