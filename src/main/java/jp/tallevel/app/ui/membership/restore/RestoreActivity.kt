/*
 * Hosts the restore screen: an activity with a toolbar whose content is a RestoreFragment built
 * from the launching intent. Callers build that intent with the companion factories. Each factory
 * lets RestoreFragment put its type on the intent and then points the intent at this activity. The
 * side-menu variant can also carry a toolbar title.
 */
package jp.tallevel.app.ui.membership.restore

import android.content.Intent

import androidx.fragment.app.Fragment

import jp.tallevel.app.R
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.databinding.ActivityRestoreBinding
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.ui.kotlin.FragmentContainerActivity
import jp.tallevel.core.ui.kotlin.StartupCancelSetting

class RestoreActivity : FragmentContainerActivity<ActivityRestoreBinding>(), StartupCancelSetting {

  override val viewResourceId: Int = R.layout.activity_restore
  override val containerViewResourceId: Int = R.id.container

  override fun setupViews() {
    // Walk-through intents never carry a title, and a null side-menu title leaves the extra empty,
    // so both cases fall back to the string resource.
    binding.toolbar.title = headerTitle ?: ResourceUtils.getString(R.string.restore_recovery_bar_title)
    binding.toolbar.setNavigationIcon(R.drawable.ic_close_accent_24dp)
    // The close icon acts like the back button.
    binding.toolbar.setNavigationOnClickListener { onBackPressed() }
  }

  override fun createFragment(): Fragment {
    // The fragment reads the same intent that the companion factories built, including its type.
    return RestoreFragment.createFromIntent(intent)
  }

  private val headerTitle: String?
    get() = intent.getStringExtra(KEY_TITLE)

  companion object {

    const val REQUEST_CODE = 10000
    private const val KEY_TITLE = "key_title"

    fun createIntentForWalkThrough(): Intent {
      return RestoreFragment.createIntent(RestoreFragment.Type.WALK_THROUGH)
          .setClass(MGReBaseApplication.appContext, RestoreActivity::class.java)
    }

    fun createIntentForSideMenu(title: String? = null): Intent {
      return RestoreFragment.createIntent(RestoreFragment.Type.SIDE_MENU)
          .setClass(MGReBaseApplication.appContext, RestoreActivity::class.java)
          .putExtra(KEY_TITLE, title)
    }
  }
}
