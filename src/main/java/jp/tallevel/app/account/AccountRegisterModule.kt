/*
 * Handles app URIs whose host equals the string behind getTargetUriId, and opens the member
 * registration page. A regular member gets an alert instead of the page. Everyone else gets a web
 * view whose URL is the custom_scheme_register_url base with the incoming URI's query parameters
 * copied onto it. notAuthorizedFlow uses the same URL but starts it on top of the walk-through
 * login screen. One shared instance is created lazily through get().
 */
package jp.tallevel.app.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.TaskStackBuilder
import androidx.fragment.app.FragmentManager
import jp.tallevel.app.MyApplication
import jp.tallevel.app.R
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.core.toolkit.UrlSchemeUtil
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.toolkit.widget.AlertDialogFragment
import jp.tallevel.core.ui.util.MGReViewUtils
import jp.tallevel.core.ui.util.UriModelListener
import jp.tallevel.core.ui.util.UriPageMoveListener
import jp.tallevel.webview.ui.MGReWebViewActivity

class AccountRegisterModule : UriModelListener {

  /**
   * Used only for the host lookup in onTargetUri; the other calls use ResourceUtils directly.
   */
  var resourceUtils: ResourceUtils = ResourceUtils

  override fun onTargetUri(uriPageMoveListener: UriPageMoveListener?,
                           uriHostName: String?, pageUri: Uri?): Boolean {
    // Any other host returns false, which means this URI is not handled here. A missing listener,
    // activity or URI also returns false.
    if (resourceUtils.getString(targetUriId) != uriHostName) {
      return false
    } else if (uriPageMoveListener == null || uriPageMoveListener.getActivity() == null || pageUri == null) {
      return false
    }
    // Returns true even though no page opens, so the URI counts as handled and only the alert is
    // shown.
    if (AccountManager.isRegular()) {
      val activity: Activity = uriPageMoveListener.getActivity()
      showAlert(activity, ResourceUtils.getString(R.string.regular_login_message))
      return true
    }
    val activity: Activity = uriPageMoveListener.getActivity()
    val intent: Intent = MGReWebViewActivity.createIntent(registerUri(pageUri))
    activity.startActivity(intent)
    return true
  }

  private fun registerUri(pageUri: Uri): Uri {
    val uriBuilder: Uri.Builder = Uri.parse(
      MyApplication.getAppContext().getString(R.string.custom_scheme_register_url)).buildUpon()
    // queryParameterNames is a set and getQueryParameter returns the first value, so ?a=1&a=2 is
    // copied as a single a=1.
    pageUri.queryParameterNames.forEach { uriBuilder.appendQueryParameter(it, pageUri.getQueryParameter(it)) }
    return uriBuilder.build()
  }

  override fun getTargetDetailIntent(activity: Activity?, uriHostName: String?, indexKey: String?): Intent? {
    // This module supplies no detail intent for any host.
    return null
  }

  override fun getTargetUriId(): Int {
    return R.string.app_host_register
  }

  fun getTargetUrlScheme(): String {
    return UrlSchemeUtil.getSchemeWithSlashes() + ResourceUtils.getString(targetUriId)
  }

  private fun showAlert(context: Context, message: String?) {
    // Without a FragmentManager no alert appears and the method returns quietly.
    val fm: FragmentManager = MGReViewUtils.getFragmentManager(context) ?: return
    val fragment = AlertDialogFragment.newInstance(message,
      object : AlertDialogFragment.DialogListener {
        override fun onPositiveButtonClick() {}
        override fun onNegativeButtonClick() {}
      })
    // The dialog cannot be cancelled, and both button callbacks are empty, so pressing a button
    // only closes it.
    fragment.isCancelable = false
    fragment.showDialog(fm, fragment.tag)
  }

  fun notAuthorizedFlow(activity: Activity, urlString: String?) {
    // A non-regular user with a URL gets a two-screen stack, so Back from the register web view
    // lands on the walk-through login. A regular user, or a null URL, goes to the starting
    // activity instead.
    if (!AccountManager.isRegular() && urlString != null) {
      val intentSwipeTutorial = MGReBaseApplication.getInstance().activityLocator.walkThroughLoginIntent
      val taskStackBuilder = TaskStackBuilder.create(activity)
      taskStackBuilder.addNextIntent(intentSwipeTutorial)
      val intentView: Intent = MGReWebViewActivity.createIntent(registerUri(Uri.parse(urlString)))
      taskStackBuilder.addNextIntent(intentView)
      taskStackBuilder.startActivities()
    } else {
      activity.startActivity(MGReBaseApplication.getInstance().activityLocator.startingActivityIntent)
    }
  }

  companion object {
    private var instance: AccountRegisterModule? = null
    fun get(): AccountRegisterModule {
      return instance ?: synchronized(this) {
        instance ?: AccountRegisterModule().also { instance = it }
      }
    }
  }
}
