/*
 * Turns a scanned barcode into either a web page or an error dialog. A non-blank scan is sent to
 * the barcode search API with a callback. On success the returned URL opens in the in-app web view
 * with back-close navigation, and on failure the error message is shown in a cancelable alert.
 */
package jp.tallevel.app.delegate

import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import jp.tallevel.app.manager.BarcodeSearchApiManager
import jp.tallevel.core.toolkit.widget.AlertDialogFragment
import jp.tallevel.core.ui.util.MGReViewUtils
import jp.tallevel.servicelocator.ItemServiceLocator
import jp.tallevel.webview.MGReWebViewNavigationType
import jp.tallevel.webview.ui.MGReWebViewActivity

object ItemServiceLocatorDelegate: ItemServiceLocator {

    /**
     * Returns true whether or not a search was started, so a null or blank scan is still reported
     * as handled.
     */
    override fun onBarcodeDetected(context: Context, detectedString: String?): Boolean {
        if (!detectedString.isNullOrBlank()) {
            searchBarcode(context, detectedString)
        }
        return true
    }

    /**
     * The search result arrives later through the callback, so the context captured here is the
     * one used to start the web view or show the alert.
     */
    private fun searchBarcode(context: Context, janCode: String) {
        BarcodeSearchApiManager.barcodeSearch(janCode, object :
            BarcodeSearchApiManager.Callback {
            override fun onSuccess(url: String) {
                val uri = Uri.parse(url)
                context.startActivity(
                    MGReWebViewActivity.createIntent(
                        url = uri,
                        navigationType = MGReWebViewNavigationType.NAVIGATION_BACK_CLOSE
                    )
                )
            }
            override fun onFail(errorMessage: String) {
                showAlert(context, errorMessage)
            }
        })
    }

    private fun showAlert(context: Context, message: String) {
        // The dialog needs a FragmentActivity's fragment manager, so if the context does not
        // resolve to one, no alert is shown and the failure is silent.
        val fragmentActivity = MGReViewUtils.getActivity(context) as? FragmentActivity
        fragmentActivity?.supportFragmentManager?.let {
            AlertDialogFragment.newInstance(message = message,
                listener = object: AlertDialogFragment.DialogListener {
                    // Both button handlers are empty, so pressing either one only dismisses the
                    // dialog.
                    override fun onPositiveButtonClick() {
                    }

                    override fun onNegativeButtonClick() {
                    }

                }).apply {
                isCancelable = true
                showDialog(it, tag)
            }
        }
    }
}
