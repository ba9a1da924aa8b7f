/*
 * Walkthrough entry page. Taps on start or terms, and the walkthrough's own next-page request, go
 * to the presenter. The presenter calls back to open the terms in a web view, show progress or
 * finish the page.
 */
package jp.tallevel.app.walkthrough.ui.startupselect

import android.net.Uri
import android.os.Bundle
import android.view.View
import jp.co.lanches.engagementanalytics.ScreenView
import jp.tallevel.app.R
import jp.tallevel.app.databinding.FragmentStartupEntryBinding
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.util.setOnDebounceClickListener
import jp.tallevel.walkthrough.kotlin.ui.WalkThroughFragmentBase
import jp.tallevel.webview.ui.MGReWebViewActivity

/**
 * The first page: start as a guest, or read the terms.
 */
class StartupEntryFragment : WalkThroughFragmentBase<StartupEntryContract.View, StartupEntryContract.Presenter, FragmentStartupEntryBinding>(), StartupEntryContract.View {

    override val viewResourceId = R.layout.fragment_startup_entry

    override fun createPresenter(): StartupEntryContract.Presenter = StartupEntryPresenter(this)

    override fun onPageStart() {
        presenter.onPageStart()
    }

    /**
     * Advancing the walkthrough from outside does the same as tapping start.
     */
    override fun onNextPage() {
        presenter.onClickStart()
    }

    override fun moveToTermPage() {
        // Opens the terms URL from resources, tagged with its screen-view name for tracking.
        startActivity(MGReWebViewActivity.createIntent(
            Uri.parse(ResourceUtils.getString(R.string.terms_url)),
            screenView = ScreenView(ResourceUtils.getString(R.string.ea_walkthrough_service_terms))))
    }

    override fun showProgress(show: Boolean) {
        // Progress is only shown or hidden here; the start button stays enabled.
        binding.progress.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun moveToMain() {
        // Leaving is left to the walkthrough coordinator; with no coordinator this does nothing.
        coordinator?.onPageFinished()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.startButton.setOnDebounceClickListener {
            presenter.onClickStart()
        }
        binding.termText.setOnDebounceClickListener {
            presenter.onClickTerm()
        }
    }
}
