/*
 * Wires the item tab into the app. The tab module supplies its bottom menu and a new
 * ItemSearchFragment as root. The URI handler claims links whose host matches app_host_item and
 * sends them to the item tab through the page mover. ItemSearchFragment passes the typed code to
 * the item service locator on each tap.
 */
package jp.tallevel.item

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.R
import jp.tallevel.core.TabModule
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.ui.util.UriModelListener
import jp.tallevel.core.ui.util.UriPageMoveListener

/**
 * The item tab, where a scanned barcode is handed to the item service locator.
 */
open class ItemModule : TabModule, UriModelListener {

    override val bottomNavigationMenuId: Int
        get() = R.menu.bottom_menu_item

    /**
     * A getter, so each read builds a new fragment.
     */
    override val rootFragment: Fragment
        get() = ItemSearchFragment()

    override fun onTargetUri(uriPageMoveListener: UriPageMoveListener?, hostName: String?, uri: Uri?): Boolean {
        // A null listener or URI declines even when the host matches, so other modules may try it.
        if (ResourceUtils.getString(targetUriId) != hostName || uriPageMoveListener == null || uri == null) {
            return false
        }
        uriPageMoveListener.moveUriEvent(hostName, uri.toString(), R.id.menu_item, uri)
        return true
    }

    override fun getTargetDetailIntent(activity: Activity?, hostName: String?, detailId: String?): Intent? = null

    override fun getTargetUriId(): Int = R.string.app_host_item

    companion object {
        /**
         * Created with the companion; get always returns this same instance.
         */
        private val instance = ItemModule()

        fun get(): ItemModule = instance
    }
}

/**
 * Takes the code typed into its field, in place of a camera scanner, as the detected barcode.
 */
class ItemSearchFragment : Fragment(R.layout.fragment_item_search) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val codeField = view.findViewById<EditText>(R.id.item_code)
        view.findViewById<View>(R.id.item_search).setOnClickListener {
            // The boolean result of onBarcodeDetected is not used here.
            MGReBaseApplication.getInstance().itemLocator.onBarcodeDetected(requireContext(), codeField.text.toString())
        }
    }
}
