/*
 * A dialog fragment whose texts travel in its arguments, so they survive recreation, while the
 * click listener is a plain field. newInstance fills the arguments and the listener, and
 * onCreateDialog rebuilds the dialog from the arguments each time.
 */
package jp.tallevel.core.toolkit.widget

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import jp.tallevel.core.R

/**
 * A title, a message and OK (and, with a negative text, cancel) buttons. An empty title shows none.
 */
class AlertDialogFragment : DialogFragment() {

    interface DialogListener {
        fun onPositiveButtonClick()

        /**
         * Empty by default, so only the positive click must be implemented.
         */
        fun onNegativeButtonClick() {}
    }

    /**
     * Not saved in the arguments: after the fragment is recreated, as on rotation, it is null and
     * clicks are ignored until setDialogListener is called again.
     */
    private var listener: DialogListener? = null

    fun setDialogListener(listener: DialogListener) {
        this.listener = listener
    }

    fun showDialog(fm: FragmentManager, tag: String?) {
        show(fm, tag)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // A missing positive text falls back to the app's OK string, as newInstance(message) does.
        val builder = AlertDialog.Builder(requireContext())
            .setMessage(args.getString(KEY_MESSAGE))
            .setPositiveButton(args.getString(KEY_POSITIVE) ?: getString(R.string.dialog_ok)) { _, _ ->
                listener?.onPositiveButtonClick()
            }
        args.getString(KEY_TITLE)?.takeIf { it.isNotEmpty() }?.let { builder.setTitle(it) }
        // Any non-null negative text, even an empty one, adds the second button.
        args.getString(KEY_NEGATIVE)?.let {
            builder.setNegativeButton(it) { _, _ -> listener?.onNegativeButtonClick() }
        }
        return builder.create()
    }

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_MESSAGE = "message"
        private const val KEY_POSITIVE = "positive"
        private const val KEY_NEGATIVE = "negative"

        /**
         * Message only: no title, the default OK button and no cancel button.
         */
        fun newInstance(message: String?, listener: DialogListener? = null): AlertDialogFragment =
            newInstance(null, message, null, null, listener)

        fun newInstance(
            title: String?,
            message: String?,
            positiveText: String?,
            negativeText: String?,
            listener: DialogListener? = null
        ): AlertDialogFragment = AlertDialogFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_TITLE, title)
                putString(KEY_MESSAGE, message)
                putString(KEY_POSITIVE, positiveText)
                putString(KEY_NEGATIVE, negativeText)
            }
            this.listener = listener
        }
    }
}
