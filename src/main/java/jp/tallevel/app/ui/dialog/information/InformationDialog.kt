/*
 * Wraps an Information item and shows it as an alert with its title and body, passing null for
 * both button arguments and no tag.
 */
package jp.tallevel.app.ui.dialog.information

import androidx.fragment.app.FragmentManager
import jp.tallevel.core.toolkit.widget.AlertDialogFragment
import jp.tallevel.datamodel.Information

/**
 * The information popup the server holds.
 */
class InformationDialog private constructor(private val information: Information) {

    fun show(fm: FragmentManager) {
        AlertDialogFragment.newInstance(information.title, information.body, null, null).showDialog(fm, null)
    }

    companion object {
        /**
         * The constructor is private, so instances come only from here.
         */
        fun create(information: Information) = InformationDialog(information)
    }
}
