/*
 * Shows the point-merge web page in a web view fragment inside this activity, titling the toolbar
 * with the intent's title when one is given.
 */
package jp.tallevel.app.account.pointmerge

import android.content.Intent
import jp.tallevel.app.R
import jp.tallevel.app.databinding.FragmentPointMergeBinding
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.ui.kotlin.ActivityBase
import jp.tallevel.webview.ui.MGReWebViewFragment

/**
 * The member's point-merge web page, under the given title.
 */
class PointMergeActivity : ActivityBase<FragmentPointMergeBinding>() {

    override val viewResourceId: Int = R.layout.fragment_point_merge

    override fun setupViews() {
        intent.getStringExtra(KEY_TITLE)?.let { binding.toolbar.title = it }
        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only while the container is empty.
        if (supportFragmentManager.findFragmentById(R.id.container) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, MGReWebViewFragment.newInstance(ResourceUtils.getString(R.string.point_merge_url)))
                .commit()
        }
    }

    companion object {
        private const val KEY_TITLE = "key_title"

        /**
         * A null title is stored as a null extra, which leaves the layout's toolbar title in
         * place.
         */
        fun createIntent(title: String?): Intent =
            Intent(MGReBaseApplication.appContext, PointMergeActivity::class.java).putExtra(KEY_TITLE, title)
    }
}
