package jp.tallevel.util

import android.os.SystemClock
import android.view.View

private const val DEBOUNCE_MILLIS = 1000L

/**
 * Drops clicks that come within DEBOUNCE_MILLIS of the last one handled.
 */
fun View.setOnDebounceClickListener(listener: (View) -> Unit) {
    var lastClickTime = -DEBOUNCE_MILLIS
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime >= DEBOUNCE_MILLIS) {
            lastClickTime = now
            listener(it)
        }
    }
}
