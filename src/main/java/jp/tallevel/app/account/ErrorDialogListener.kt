package jp.tallevel.app.account

import jp.tallevel.core.toolkit.widget.AlertDialogFragment

/**
 * An error alert's listener: OK only closes it.
 */
class ErrorDialogListener : AlertDialogFragment.DialogListener {
    override fun onPositiveButtonClick() {}
}
