/*
 * Default ways to show API errors: a snackbar with optional retry, an alert dialog and the
 * re-login screen, with maintenance reusing the plain alert. Each default does nothing when no
 * activity is found.
 */
package jp.tallevel.core.ui

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.R
import jp.tallevel.core.RetryAction
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.toolkit.widget.AlertDialogFragment
import jp.tallevel.core.ui.snackbar.SnackbarManager

// The defaults act on the receiver's own activity (itself, or a fragment's host), else on the current one.
interface ApiErrorReceiver {
    fun showSnackbar(message: String, retry: RetryAction?) {
        // android.R.id.content is the activity's content root, so the snackbar anchors to the
        // whole screen.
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
     * Empty by default, and a receiver overrides these to act.
     */
    fun showRestartApplicationAlert(message: String) {}

    fun checkForceUpdate() {}
}

/**
 * A receiver that is neither an activity nor a fragment, or a fragment with no activity, falls to
 * the application's current activity, which may be null.
 */
private fun ApiErrorReceiver.errorActivity(): FragmentActivity? =
    this as? FragmentActivity ?: (this as? Fragment)?.activity
        ?: MGReBaseApplication.getInstance().currentActivityAsFragmentActivity
