/*
 * Shows a yes/no logout confirmation and wires its answer to LogoutDialogListener, which receives
 * the activity, its CommonViewFeatureInterface view if it implements one, this module and the
 * context. showFirstPage and showErrorAlert are internal helpers that return to the walk-through
 * screen or show an error with a single OK button. One shared instance is created lazily through
 * getInstance().
 */
package jp.tallevel.app.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import jp.tallevel.app.R
import jp.tallevel.core.MGReAppModule
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.toolkit.widget.AlertDialogFragment
import jp.tallevel.core.ui.kotlin.CommonViewFeatureInterface
import jp.tallevel.core.ui.util.MGReViewUtils

class LogoutModule : MGReAppModule {
  fun logout(context: Context) {
    // activity is null when the context is not an Activity; the cast further down then fails
    // unless the context is a FragmentActivity.
    val activity = context as? Activity
    val fragment: AlertDialogFragment = AlertDialogFragment.newInstance(
            "",
            "ログアウトしますか",
            "はい",
            "いいえ"
    )
    val commonViewFeatureListener = activity as? CommonViewFeatureInterface
    val positiveDialogListener = LogoutDialogListener(commonViewFeatureListener, activity, this, context)
    fragment.setDialogListener(positiveDialogListener)
    fragment.show((activity as FragmentActivity).supportFragmentManager, null)
  }

  internal fun showFirstPage(context: Context) {
    val activity = context as? Activity
    val activityLocator = MGReBaseApplication.getInstance().activityLocator
    val intent = activityLocator.walkThroughIntent
    // Assigning replaces any existing flags with CLEAR_TOP alone. The current activity is finished
    // before the walk-through starts.
    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
    activity?.finish()
    context.startActivity(intent)
  }

  internal fun showErrorAlert(context: Context, errorMessage: String?) {
    val fm: FragmentManager = MGReViewUtils.getFragmentManager(context) ?: return
    // The empty title and null negative text leave a message with only an OK button.
    AlertDialogFragment.newInstance("", errorMessage,
            ResourceUtils.getString(R.string.dialog_ok), null, ErrorDialogListener())
            .showDialog(fm, null)
  }

  companion object {
    private var instance: LogoutModule? = null
    fun getInstance(): LogoutModule {
      return instance ?: synchronized(this) {
        instance ?: LogoutModule().also { instance = it }
      }
    }
  }
}
