/*
 * Writes debug, warning and error logs under one fixed tag, and throwables are logged with their
 * stack traces.
 */
package jp.tallevel.core.toolkit.log

import android.util.Log

object MGReLogger {
    private const val TAG = "MGRe"

    @JvmStatic
    fun d(message: String) {
        Log.d(TAG, message)
    }

    @JvmStatic
    fun d(e: Throwable) {
        Log.d(TAG, e.toString(), e)
    }

    @JvmStatic
    fun w(message: String) {
        Log.w(TAG, message)
    }

    @JvmStatic
    fun w(t: Throwable) {
        Log.w(TAG, t)
    }

    @JvmStatic
    fun e(e: Throwable) {
        Log.e(TAG, e.toString(), e)
    }
}
