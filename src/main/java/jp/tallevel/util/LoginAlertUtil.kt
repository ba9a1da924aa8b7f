/*
 * Shows a login prompt with an empty title, the login message, a login button and a cancel button.
 * Only the positive button is given an action.
 */
package jp.tallevel.util

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.R
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.toolkit.widget.AlertDialogFragment

object LoginAlertUtil {
    /**
     * Asks a user who is not a regular member to log in; the positive button opens the login screen.
     */
    fun showDialog(activity: Activity) {
        // An activity that is not a FragmentActivity has no support fragment manager, so no dialog
        // is shown.
        val fm = (activity as? FragmentActivity)?.supportFragmentManager ?: return
        AlertDialogFragment.newInstance(
            "",
            ResourceUtils.getString(R.string.login_alert_message),
            ResourceUtils.getString(R.string.login_alert_login),
            ResourceUtils.getString(R.string.dialog_cancel),
            object : AlertDialogFragment.DialogListener {
                // The activity passed to showDialog starts the login screen, not the dialog's own
                // host.
                override fun onPositiveButtonClick() {
                    activity.startActivity(MGReBaseApplication.getInstance().activityLocator.accountConnectionIntent)
                }
            }
        ).showDialog(fm, null)
    }
}
