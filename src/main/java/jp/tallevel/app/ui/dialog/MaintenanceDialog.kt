package jp.tallevel.app.ui.dialog

import androidx.fragment.app.FragmentManager
import jp.tallevel.app.R
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.toolkit.widget.AlertDialogFragment

/**
 * Tells that the server is under maintenance, with its message.
 */
object MaintenanceDialog {
    fun show(fm: FragmentManager, message: String) {
        AlertDialogFragment.newInstance(ResourceUtils.getString(R.string.maintenance_title), message, null, null)
            .showDialog(fm, null)
    }
}
