/*
 * Shows Snackbars on a given view. A plain message uses the long duration; one with an action
 * stays on screen.
 */
package jp.tallevel.core.ui.snackbar

import android.view.View
import com.google.android.material.snackbar.Snackbar

object SnackbarManager {
    class Action(val label: String, val onClick: () -> Unit)

    /**
     * Returns the object itself, so every call gets the same instance.
     */
    fun getInstance(): SnackbarManager = this

    fun show(view: View, message: String) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
    }

    /**
     * Stays until the action is tapped.
     */
    fun show(view: View, message: String, action: Action) {
        Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE)
            .setAction(action.label) { action.onClick() }
            .show()
    }
}
