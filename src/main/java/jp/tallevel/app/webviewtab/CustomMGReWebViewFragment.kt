/*
 * Only the screen name string goes into the arguments, next to the base class's URL key. onResume
 * rebuilds a ScreenView from that string and tracks it.
 */
package jp.tallevel.app.webviewtab

import androidx.core.os.bundleOf
import jp.co.lanches.engagementanalytics.ScreenView
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.webview.ui.MGReWebViewFragment

/**
 * A tab's web view that reports its screen view each time it is shown.
 */
class CustomMGReWebViewFragment : MGReWebViewFragment() {

    override fun onResume() {
        super.onResume()
        // Without a screen name argument nothing is tracked, e.g. for an instance not made by
        // newInstance.
        arguments?.getString(ARG_SCREEN_NAME)?.let {
            MGReBaseApplication.getGAManagerInterface().trackingPage(ScreenView(it))
        }
    }

    companion object {
        private const val ARG_SCREEN_NAME = "screenName"

        fun newInstance(url: String, screenView: ScreenView): MGReWebViewFragment =
            CustomMGReWebViewFragment().apply {
                arguments = bundleOf(MGReWebViewFragment.ARG_URL to url, ARG_SCREEN_NAME to screenView.screenName)
            }
    }
}
