package jp.tallevel.servicelocator

import android.content.Context

interface ItemServiceLocator {
    /**
     * Returns true when the scanned string was handled.
     */
    fun onBarcodeDetected(context: Context, detectedString: String?): Boolean
}
