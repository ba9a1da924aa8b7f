package jp.tallevel.core.ui

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.R
import jp.tallevel.core.RetryAction
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.toolkit.widget.AlertDialogFragment
import jp.tallevel.core.ui.snackbar.SnackbarManager

/**
 * Shows what an API failure asks for. The defaults act on the receiver's own activity (the
 * receiver itself, or a fragment's host), else on the current activity.
 */
interface ApiErrorReceiver {
    fun showSnackbar(message: String, retry: RetryAction?) {
        val view = errorActivity()?.findViewById<View>(android.R.id.content) ?: return
        if (retry == null) {
            SnackbarManager.getInstance().show(view, message)
        } else {
            SnackbarManager.getInstance().show(view, message, SnackbarManager.Action(ResourceUtils.getString(R.string.retry)) { retry.retry() })
        }
    }

    fun showAlert(message: String) {
        val fm = errorActivity()?.supportFragmentManager ?: return
        AlertDialogFragment.newInstance(message).showDialog(fm, null)
    }

    fun showReLogin() {
        errorActivity()?.startActivity(MGReBaseApplication.getInstance().activityLocator.getReLoginIntent(null))
    }

    fun showMaintenanceAlert(message: String) {
        showAlert(message)
    }

    /**
     * OK starts the app again from its first screen.
     */
    fun showRestartApplicationAlert(message: String) {
        val activity = errorActivity() ?: return
        val dialog = AlertDialogFragment.newInstance(message, object : AlertDialogFragment.DialogListener {
            override fun onPositiveButtonClick() {
                activity.startActivity(MGReBaseApplication.getInstance().activityLocator.startingActivityIntent
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            }
        })
        dialog.isCancelable = false
        dialog.showDialog(activity.supportFragmentManager, null)
    }

    fun checkForceUpdate() {
        MGReBaseApplication.getInstance().checkForceUpdate()
    }
}

private fun ApiErrorReceiver.errorActivity(): FragmentActivity? =
    this as? FragmentActivity ?: (this as? Fragment)?.activity
        ?: MGReBaseApplication.getInstance().currentActivityAsFragmentActivity
