/*
 * Shows a membership panel that prompts provisional users to log in or register. A
 * default-constructed instance serves as a factory: the three-argument factory creates a fresh
 * instance, inflates its binding into the given parent and stores the container listener. The
 * fresh instance gets default dependencies, not those of the instance that built it. The binding
 * is lateinit, so factory must run before setupViews, start or getView. setupViews wires the
 * buttons, and start decides the panel's visibility. Login either shows a migration notice or asks
 * the container to show login. Register lets a customization listener take over; otherwise it
 * tracks analytics and opens sign-up.
 */
package jp.tallevel.app.ui.membership

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import jp.co.lanches.engagementanalytics.Event
import jp.co.lanches.engagementanalytics.ScreenView
import jp.tallevel.app.R
import jp.tallevel.app.databinding.MembershipLoginPanelBinding
import jp.tallevel.app.ui.dialog.MigrateNoticeDialog
import jp.tallevel.core.Auth
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.error.MGReError
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.core.manager.ga.GAManagerInterface
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.ui.util.MGReViewUtils
import jp.tallevel.datamodel.Account
import jp.tallevel.datamodel.Membership
import jp.tallevel.membership.ui.kotlin.customviews.MembershipViewInterface.ContainerListener
import jp.tallevel.membership.ui.kotlin.customviews.MembershipViewInterface.ItemListener

/**
 * メンバーシップ - ログインシム表示
 */
class MembershipLoginView(
    private val resourceUtils: ResourceUtils = ResourceUtils,
    private val gaManager: GAManagerInterface = MGReBaseApplication.getGAManagerInterface(),
    private val accountManager: AccountManager = AccountManager.getInstance()
) : ItemListener {

    private lateinit var binding: MembershipLoginPanelBinding
    private var containerListener: ContainerListener? = null

    /**
     * Delegates to the interface's own implementation of this overload.
     */
    @Deprecated("deprecated")
    override fun factory(context: Context, listener: ContainerListener): ItemListener {
        return super.factory(context, listener)
    }

    override fun factory(context: Context, containerListener: ContainerListener, viewGroup: ViewGroup): ItemListener {
        val view = MembershipLoginView()
        val binding = DataBindingUtil.inflate<MembershipLoginPanelBinding>(
            LayoutInflater.from(context), R.layout.membership_login_panel, viewGroup, false
        )
        view.binding = binding
        view.containerListener = containerListener
        return view
    }

    override fun setupViews() {
        binding.loginButton.setOnClickListener { onClickLogin() }
        binding.registerButton.setOnClickListener {
            // NOTE: SDKを利用して連携を取り独自処理を実装する場合に、trueを返してもらうようにして
            // デフォルトの処理はスキップするようにする
            val isSkipped = MGReBaseApplication.getInstance().membershipServiceLocator.membershipCustomizeListener?.onClickRegister(binding.root) ?: false
            if (isSkipped) {
                return@setOnClickListener
            }

            // Analytics are sent only when the customization listener did not claim the click, and
            // before the sign-up intent is built.
            sendScreen(ScreenView(resourceUtils.getString(R.string.ea_mgre_sign_up)))
            sendEvent(Event(resourceUtils.getString(R.string.ea_mgre_sign_up), resourceUtils.getString(R.string.ea_general_action_open)))

            // Nothing is started if the locator returns no intent or no activity can be found from
            // the panel's root view.
            val intent = MGReBaseApplication.getInstance().activityLocator.getSignUpIntent(resourceUtils.getString(R.string.registration_title))
            intent?.let { MGReViewUtils.getActivity(binding.root)?.startActivity(it) }
        }
    }

    override fun clear() {

    }

    /**
     * Visibility is recomputed on each start, so it follows login changes made while the panel was
     * stopped.
     */
    override fun start() {
        setLoginPanel()
    }

    override fun refresh() {

    }

    override fun loadAccount(account: Account) {

    }

    override fun loadAccountError(error: MGReError) {

    }

    override fun loadMembership(membership: Membership) {

    }

    override fun loadMembershipError(error: MGReError) {

    }

    override fun stop() {

    }

    override fun getView(): View {
        return binding.root
    }

    private fun setLoginPanel() {
        val isProvisionalUser = Auth.isProvisionalRegularType()

        // The whole panel root is shown only for a provisional regular user who is not logged in;
        // in every other case it is removed from layout.
        if (isProvisionalUser && !AccountManager.isLoggedIn()) {
            binding.root.visibility = View.VISIBLE
        } else {
            binding.root.visibility = View.GONE
        }
    }

    private fun onClickLogin() {
        // The notice dialog appears only when the resource flag is on and the account is
        // provisional and not yet promoted; every other case goes straight to the login flow.
        if (resourceUtils.getBoolean(R.bool.show_point_migration_alert) && accountManager.isProvisonal() && !accountManager.isPromoted()) {
            MigrateNoticeDialog.showDialog(binding.root.context)
        } else {
            moveToLoginPage()
        }
    }

    private fun moveToLoginPage() {
        // Does nothing when no container listener was stored, which happens on any instance that
        // factory did not create.
        containerListener?.showLogin()
    }

    /**
     * faScreenName defaults to null, and the register flow calls this with only a screen view.
     */
    private fun sendScreen(screenView: ScreenView, faScreenName: String? = null) {
        gaManager.trackingPage(screenView, faScreenName)
    }

    private fun sendEvent(event: Event) {
        gaManager.trackingEvent(event)
    }

}
