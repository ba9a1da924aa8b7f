/*
 * Shows a web login screen inside the shared web view activity and handles API error callbacks for
 * it. WebLoginFragment.newInstance supplies the fragment, and errors arrive through the
 * ApiErrorReceiver methods. Messages become snackbars on the container view or dialogs on the
 * support fragment manager, while the re-login, restart and force-update requests are left empty
 * here.
 */
package jp.tallevel.app.web.login

import android.content.Intent
import android.view.View

import jp.tallevel.app.R
import jp.tallevel.app.ui.dialog.MaintenanceDialog
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.RetryAction
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.toolkit.widget.AlertDialogFragment
import jp.tallevel.core.ui.ApiErrorReceiver
import jp.tallevel.core.ui.snackbar.SnackbarManager
import jp.tallevel.webview.ui.MGReWebViewActivity
import jp.tallevel.webview.ui.MGReWebViewFragment

class WebLoginActivity : MGReWebViewActivity(), ApiErrorReceiver {
    override fun newFragmentInstance(): MGReWebViewFragment = WebLoginFragment.newInstance()
    /**
     * A null retry gives a plain snackbar; otherwise the snackbar carries an action labelled with
     * the retry string that calls retry.retry() when tapped.
     */
    override fun showSnackbar(message: String, retry: RetryAction?) {
        if (retry == null) {
            SnackbarManager.getInstance().show(findViewById<View>(R.id.container), message)
        } else {
            SnackbarManager.getInstance().show(findViewById<View>(R.id.container), message, SnackbarManager.Action(ResourceUtils.getString(R.string.retry)) { retry.retry() })
        }
    }

    override fun showAlert(message: String) {
        val fragment = AlertDialogFragment.newInstance(message)
        fragment.setDialogListener(object : AlertDialogFragment.DialogListener {
            override fun onPositiveButtonClick() {
                fragment.dismiss()
            }
        })
        // The user can close the dialog only through the positive button, whose listener dismisses
        // it.
        fragment.isCancelable = false
        @Suppress("DEPRECATION")
        fragment.showDialog(supportFragmentManager, fragment.tag)
    }

    override fun showReLogin() {
        // Do nothing
    }

    override fun showMaintenanceAlert(message: String) {
        MaintenanceDialog.show(supportFragmentManager, message)
    }

    override fun showRestartApplicationAlert(message: String) {
        // Do nothing
    }

    override fun checkForceUpdate() {
        // Do nothing
    }

    companion object {
        /**
         * Built on the application context, so callers need no activity reference.
         */
        fun createIntent() = Intent(MGReBaseApplication.appContext, WebLoginActivity::class.java)
    }
}
