package jp.tallevel.app.ui.dialog

import android.content.Context
import jp.tallevel.app.R
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.toolkit.widget.AlertDialogFragment
import jp.tallevel.core.ui.util.MGReViewUtils

/**
 * The point-migration notice for a provisional member who has not been promoted.
 */
object MigrateNoticeDialog {
    fun showDialog(context: Context) {
        val fm = MGReViewUtils.getFragmentManager(context) ?: return
        AlertDialogFragment.newInstance(ResourceUtils.getString(R.string.migrate_notice_message)).showDialog(fm, null)
    }
}
