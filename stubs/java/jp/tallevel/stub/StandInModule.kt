// Stand-in base for the SDK feature modules whose own screens lie outside this code.
package jp.tallevel.stub

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import jp.tallevel.core.TabModule
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.ui.util.UriModelListener
import jp.tallevel.core.ui.util.UriPageMoveListener

/** Claims only the URIs of its own host; a tab module then shows its tab. */
open class StandInModule(private val hostId: Int, private val menuId: Int = 0) : UriModelListener {
    override fun onTargetUri(uriPageMoveListener: UriPageMoveListener?, hostName: String?, uri: Uri?): Boolean {
        if (ResourceUtils.getString(hostId) != hostName) {
            return false
        }
        if (menuId != 0 && uri != null) {
            uriPageMoveListener?.moveUriEvent(hostName, uri.toString(), menuId, uri)
        }
        return true
    }

    override fun getTargetDetailIntent(activity: Activity?, hostName: String?, detailId: String?): Intent? = null

    override fun getTargetUriId(): Int = hostId
}

/** A tab whose root shows the module's name. */
open class StandInTabModule(hostId: Int, private val menuRes: Int, menuId: Int) : StandInModule(hostId, menuId), TabModule {
    override val bottomNavigationMenuId: Int
        get() = menuRes

    override val rootFragment: Fragment
        get() = StandInFragment().apply { arguments = bundleOf(ARG_NAME to this@StandInTabModule.javaClass.simpleName) }
}

class StandInFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            text = requireArguments().getString(ARG_NAME)
        }
}

private const val ARG_NAME = "name"
