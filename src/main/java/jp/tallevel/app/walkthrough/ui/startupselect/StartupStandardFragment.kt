/*
 * A walkthrough page that shows the standard startup screen and passes its button taps to the
 * presenter, which then calls one of this fragment's navigation methods. newInstance stores the
 * page config as a parcelable in the fragment arguments, and the config supplies the screen-view
 * name and the terms URL. Login goes through the host activity when it is a walkthrough
 * coordinator; otherwise it uses an intent from the application's activity locator. Moving to main
 * uses only the coordinator. The walkthrough's next-page action behaves like tapping start.
 */
package jp.tallevel.app.walkthrough.ui.startupselect

import android.graphics.Paint
import android.os.Bundle

import jp.co.lanches.engagementanalytics.Event
import jp.co.lanches.engagementanalytics.ScreenView
import jp.tallevel.app.R
import jp.tallevel.app.databinding.FragmentStartupStandardBinding
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.util.setOnDebounceClickListener
import jp.tallevel.walkthrough.kotlin.domain.model.StartupStandardPageConfig
import jp.tallevel.walkthrough.kotlin.ui.WalkThroughCoordinator
import jp.tallevel.walkthrough.kotlin.ui.WalkThroughFragmentBase
import jp.tallevel.webview.ui.MGReWebViewActivity

class StartupStandardFragment : WalkThroughFragmentBase<StartupStandardContract.View, StartupStandardContract.Presenter, FragmentStartupStandardBinding>(), StartupStandardContract.View {

    companion object {
        private const val CONFIG_KEY = "key_config"

        /**
         * Create the fragment only through this factory, because config reads this same key and
         * throws if it is missing.
         */
        fun newInstance(startupStandardPageConfig: StartupStandardPageConfig): StartupStandardFragment =
            StartupStandardFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(CONFIG_KEY, startupStandardPageConfig)
                }
            }
    }

    override val viewResourceId = R.layout.fragment_startup_standard

    /**
     * Read from the arguments on first use. If either the bundle or the config is missing, it
     * throws IllegalStateException with a message that names the missing one.
     */
    private val config: StartupStandardPageConfig by lazy {
        (arguments ?: throw IllegalStateException("bundle must be set"))
            .getParcelable<StartupStandardPageConfig>(CONFIG_KEY)
            ?: throw IllegalStateException("config must be set")
    }

    override fun onPageStart() {
        // The presenter is told first. After that, a screen view is recorded only if the page
        // config defines one.
        presenter.onPageStart()
        // 画面表示情報設定
        config.page.screenView?.let { setScreen(it) }
    }

    override fun createPresenter(): StartupStandardContract.Presenter {
        // Passes the fragment itself as the view, so the presenter's navigation calls come back to
        // the methods below.
        return StartupStandardPresenter(this)
    }

    override fun moveToLoginPage() {
        // A host that is a walkthrough coordinator handles login itself. Any other host gets the
        // account-connection screen from the activity locator.
        val coordinator = activity as? WalkThroughCoordinator
        if (coordinator != null) {
            coordinator.launchLogin()
        } else {
            startActivity(MGReBaseApplication.getInstance().activityLocator.accountConnectionIntent)
        }
    }

    override fun moveToTermPage() {
        // Opens the terms URL from the config in the app's web view, tagged with its own
        // screen-view name for analytics.
        val intent = MGReWebViewActivity.createIntent(
            config.termsUri,
            screenView = ScreenView(ResourceUtils.getString(R.string.ea_walkthrough_service_terms)))
        startActivity(intent)
    }

    override fun moveToMain() {
        // If no coordinator is attached, the call is skipped and the page stays where it is.
        coordinator?.onPageFinished()
    }

    override fun moveToNewAccountConnection() {
        val event = Event(
            ResourceUtils.getString(R.string.ea_mgre_sign_up),
            ResourceUtils.getString(R.string.ea_general_action_open)
        )
        // The sign-up open event is sent before the sign-up screen is started.
        sendEvent(event)
        val intent = MGReBaseApplication.getInstance().activityLocator.getSignUpIntent(
            ResourceUtils.getString(R.string.registration_title)
        )
        startActivity(intent)
    }

    override fun onNextPage() {
        // The walkthrough's advance action runs the same authenticate flow as the start button.
        presenter.onClickStart()
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ToolBar
        binding.toolbar.title = ResourceUtils.getString(R.string.startup_select_standard_title_toolbar)
        // Each tap only forwards to the presenter, which chooses what happens next.
        binding.loginButton.setOnDebounceClickListener {
            presenter.onClickLogin()
        }
        binding.termText.setOnDebounceClickListener {
            presenter.onClickTerm()
        }
        // ORs the underline flag into the button's existing paint flags, so the other flags are
        // kept.
        binding.startButton.paintFlags = binding.startButton.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.startButton.setOnDebounceClickListener {
            presenter.onClickStart()
        }
        binding.newAccountButton.setOnDebounceClickListener {
            presenter.onClickNewAccount()
        }
    }
}
