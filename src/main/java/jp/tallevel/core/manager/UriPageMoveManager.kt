/*
 * Holds one process-wide, replaceable list of URI listeners, which init swaps,
 * containsUriModelListener searches by class and moveUri walks.
 */
package jp.tallevel.core.manager

import android.net.Uri
import jp.tallevel.core.ui.util.UriModelListener
import jp.tallevel.core.ui.util.UriPageMoveListener

/**
 * The URI listeners, in registration order.
 */
class UriPageMoveManager private constructor(val targetListener: List<UriModelListener>) {

    companion object {
        /**
         * Starts empty, so moveUri returns false for every URI until init runs.
         */
        private var manager = UriPageMoveManager(emptyList())

        @JvmStatic
        fun getUriPageMoveManager(): UriPageMoveManager = manager

        @JvmStatic
        fun init(listeners: List<UriModelListener>) {
            // Copied, so later edits to the caller's list have no effect.
            manager = UriPageMoveManager(listeners.toList())
        }

        @JvmStatic
        fun containsUriModelListener(clazz: Class<out UriModelListener>): Boolean =
            manager.targetListener.any { clazz.isInstance(it) }

        // The first listener, in order, that claims the URI's host handles it.
        @JvmStatic
        fun moveUri(uriPageMoveListener: UriPageMoveListener, uri: Uri): Boolean {
            // A URI with no host, such as mailto:x, matches no listener and returns false.
            val host = uri.host ?: return false
            return manager.targetListener.any { it.onTargetUri(uriPageMoveListener, host, uri) }
        }
    }
}
