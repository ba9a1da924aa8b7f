/*
 * Shows a non-cancelable alert with the server's message and one button that opens forceUpdate.url
 * in a viewer, then finishes every activity of the task.
 */
package jp.tallevel.app.ui.dialog

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentManager
import jp.tallevel.app.R
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.toolkit.widget.AlertDialogFragment
import jp.tallevel.datamodel.ForceUpdate

/**
 * Asks for the update the server requires: the button opens the store page and closes the app.
 */
object ForceUpdateDialog {
    fun show(fm: FragmentManager, forceUpdate: ForceUpdate) {
        val dialog = AlertDialogFragment.newInstance(null, forceUpdate.message,
            ResourceUtils.getString(R.string.force_update_button), null)
        dialog.setDialogListener(object : AlertDialogFragment.DialogListener {
            override fun onPositiveButtonClick() {
                // The dialog may already be detached from its activity; the tap then does nothing.
                val activity = dialog.activity ?: return
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(forceUpdate.url)))
                activity.finishAffinity()
            }
        })
        // Back presses and outside taps cannot dismiss it, so the button is the dialog's only
        // exit.
        dialog.isCancelable = false
        dialog.showDialog(fm, null)
    }
}
