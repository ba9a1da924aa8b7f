/*
 * Builds the membership tab. MembershipModule routes URIs with the app_host_membership host to the
 * membership tab. MembershipFragment creates one block per class listed by the membership service
 * locator and stacks them vertically in a scroll view. On every start it starts each block and
 * then fires two independent requests, for the account and the membership; their results or errors
 * reach every block on the main thread. MembershipApi describes the membership request on the SDK
 * realm, with a token required.
 */
package jp.tallevel.membership

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import io.reactivex.Single
import jp.tallevel.api.di.kotlin.ApiRealm
import jp.tallevel.api.di.kotlin.ApiTokenSetting
import jp.tallevel.api.di.kotlin.SchedulerProvider
import jp.tallevel.api.handler.kotlin.ApiResponseSingleContentSimpleObserver
import jp.tallevel.api.kotlin.ApiReceiver
import jp.tallevel.api.repository.ApiInterface
import jp.tallevel.api.repository.ApiServiceFactory
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.app.R
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.TabModule
import jp.tallevel.core.error.MGReError
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.ui.util.UriModelListener
import jp.tallevel.core.ui.util.UriPageMoveListener
import jp.tallevel.datamodel.Account
import jp.tallevel.datamodel.Membership
import jp.tallevel.membership.ui.kotlin.customviews.MembershipViewInterface
import retrofit2.http.GET

/**
 * The membership tab: its root shows the blocks of MembershipServiceLocator.membershipLayouts.
 */
open class MembershipModule : TabModule, UriModelListener {

    override val bottomNavigationMenuId: Int
        get() = R.menu.bottom_menu_membership

    override val rootFragment: Fragment
        get() = MembershipFragment()

    /**
     * Unlike ItemModule's override, the parameters are non-null here, so a null from a Java caller
     * fails at Kotlin's entry null check instead of declining.
     */
    override fun onTargetUri(uriPageMoveListener: UriPageMoveListener, hostName: String, uri: Uri): Boolean {
        if (ResourceUtils.getString(getTargetUriId()) != hostName) return false
        // The host forwarded is read from the URI itself, not taken from hostName.
        uriPageMoveListener.moveUriEvent(uri.host, uri.toString(), R.id.menu_membership, uri)
        return true
    }

    override fun getTargetDetailIntent(activity: Activity?, hostName: String?, id: String?): Intent? = null

    override fun getTargetUriId(): Int = R.string.app_host_membership

    companion object {
        private val instance = MembershipModule()

        fun get(): MembershipModule = instance
    }
}

/**
 * The member's membership from the SDK server.
 */
@ApiInterface(realm = ApiRealm.SDK, tokenSetting = ApiTokenSetting.NECESSARY)
interface MembershipApi {
    /**
     * A relative path, resolved by Retrofit against the base URL of the service that
     * ApiServiceFactory builds.
     */
    @GET("v1/membership")
    fun get(): Single<ApiResponse<Membership>>
}

/**
 * The tab's root: one block per registered class, given the account and membership on each start.
 */
class MembershipFragment : Fragment(), MembershipViewInterface.ContainerListener, ApiReceiver {

    /**
     * Shared with the API observers, which get this fragment as their receiver.
     */
    override var loading: Boolean = false
    /**
     * Empty until onCreateView fills it; onStart comes after onCreateView, so the blocks exist
     * before they are started.
     */
    private var items: List<MembershipViewInterface.ItemListener> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        // A null list gives no blocks and an empty scroll view.
        val layouts = MGReBaseApplication.getInstance().membershipServiceLocator.membershipLayouts.orEmpty()
        items = layouts.map { clazz ->
            clazz.getDeclaredConstructor().newInstance().factory(inflater.context, this, layout).also {
                // Added in list order, so the first class is the topmost block.
                layout.addView(it.getView())
                // setupViews runs only after the block's view is in the layout.
                it.setupViews()
            }
        }
        // The vertical layout is wrapped so that a long column of blocks can scroll.
        return NestedScrollView(inflater.context).apply { addView(layout) }
    }

    override fun onStart() {
        super.onStart()
        items.forEach { it.start() }
        // Blocks are started before the requests are fired, so they are already running when
        // results arrive.
        load()
    }

    /**
     * Both requests are fired at once and may finish in either order, so a block can get the
     * membership before the account. Each onStart fires them again.
     */
    private fun load() {
        MGReBaseApplication.getInstance().membershipServiceLocator.accountService.get()
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.mainThread())
            .subscribe(object : ApiResponseSingleContentSimpleObserver<Account, ApiResponse<Account>>(this) {
                // Every block receives the same Account instance.
                override fun onRequestSuccess(content: Account) = items.forEach { it.loadAccount(content) }
                override fun onRequestError(error: MGReError) = items.forEach { it.loadAccountError(error) }
            })
        // The service is built again from MembershipApi on each load.
        ApiServiceFactory.createServiceFor(MembershipApi::class.java).get()
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.mainThread())
            .subscribe(object : ApiResponseSingleContentSimpleObserver<Membership, ApiResponse<Membership>>(this) {
                override fun onRequestSuccess(content: Membership) = items.forEach { it.loadMembership(content) }
                override fun onRequestError(error: MGReError) = items.forEach { it.loadMembershipError(error) }
            })
    }

    /**
     * Blocks reach this through ContainerListener to open the account connection screen.
     */
    override fun showLogin() {
        startActivity(MGReBaseApplication.getInstance().activityLocator.accountConnectionIntent)
    }

    /**
     * Never null here, though ContainerListener allows null.
     */
    override fun getFragment(): Fragment = this
}
