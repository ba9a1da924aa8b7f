package jp.tallevel.core.ui.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import jp.tallevel.core.toolkit.UrlSchemeUtil

object MGReViewUtils {
    /**
     * Unwraps context wrappers down to the Activity, or null.
     */
    tailrec fun getActivity(context: Context?): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> getActivity(context.baseContext)
        else -> null
    }

    fun getActivity(view: View): Activity? = getActivity(view.context)

    fun getFragmentManager(context: Context): FragmentManager? =
        (getActivity(context) as? FragmentActivity)?.supportFragmentManager

    /**
     * A link in the app's own scheme stays in this app and counts as raised from inside it.
     */
    fun startActivityForActionView(activity: Activity, uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW, uri)
        if (uri.scheme == UrlSchemeUtil.getScheme()) {
            UrlSchemeUtil.markCalledByMGReInside(intent.setPackage(activity.packageName))
        }
        activity.startActivity(intent)
    }
}
