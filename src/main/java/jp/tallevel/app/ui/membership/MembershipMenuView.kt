/*
 * Shows the membership menu as a list and opens the URL of each tapped entry in a web view
 * activity. The host gets a working instance from factory, which inflates the layout and stores
 * the container listener, and then calls setupViews to build the list. The remaining lifecycle and
 * load callbacks do nothing here. A tap goes from the adapter to onDataClick and then to the
 * container's fragment, which starts the activity.
 */
package jp.tallevel.app.ui.membership

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager

import jp.tallevel.app.R
import jp.tallevel.app.databinding.MembershipMenuBinding
import jp.tallevel.core.error.MGReError
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.core.ui.list.ListDividerDecoration
import jp.tallevel.datamodel.Account
import jp.tallevel.datamodel.Membership
import jp.tallevel.membership.ui.kotlin.customviews.MembershipViewInterface
import jp.tallevel.webview.ui.MGReWebViewActivity

class MembershipMenuView : MembershipViewInterface.ItemListener , MembershipMenuAdapter.OnClickListener {

  lateinit var binding: MembershipMenuBinding
  private lateinit var adapter: MembershipMenuAdapter
  private var containerListener: MembershipViewInterface.ContainerListener? = null
  /**
   * Reads binding, so it throws if used before factory has set binding.
   */
  private val context: Context?
    get() = this.binding.root.context

  /**
   * Builds and returns a new instance instead of setting up this one, so only the returned object
   * has a binding and listener. The layout is inflated with attachToRoot false, which leaves
   * adding the view to the host.
   */
  override fun factory(context: Context,containerListener: MembershipViewInterface.ContainerListener,viewGroup: ViewGroup?): MembershipViewInterface.ItemListener  {
    val view = MembershipMenuView()
    view.binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.membership_menu, viewGroup, false)
    view.containerListener = containerListener
    return view
  }

  override fun setupViews() {
    val context = context ?: return
    // For accounts that are not regular, the container is hidden and adapter is never initialised,
    // so setMenuList must be reached only after this check.
    if (!AccountManager.isRegular()) {
      binding.container.visibility = View.GONE
      return
    }
    adapter = MembershipMenuAdapter(context, this)
    binding.recyclerView.layoutManager = LinearLayoutManager(context)
    binding.recyclerView.isNestedScrollingEnabled = false
    binding.recyclerView.setHasFixedSize(true)
    binding.recyclerView.isFocusable = false
    binding.recyclerView.adapter = adapter
    setMenuList()
  }

  override fun getView(): View {
    return binding.root
  }

  override fun clear() {}

  override fun refresh() {}

  override fun loadAccount(account: Account) {}

  override fun loadMembership(membership: Membership) {}

  override fun loadAccountError(error: MGReError) {}

  override fun loadMembershipError(error: MGReError) {}

  override fun onDataClick(menuItem: MenuItem, position: Int) {
    showWebView(menuItem)
  }

  private fun showWebView(menuItem: MenuItem) {
    // If there is no container listener or fragment, the tap does nothing.
    this.containerListener?.fragment?.startActivity(MGReWebViewActivity.createIntent(Uri.parse(menuItem.url)))
  }

  private fun setMenuList() {
    val context = context ?: return
    adapter.reset()
    adapter.append(MembershipMenuAdapter.getMenuList())
    (0 until binding.recyclerView.itemDecorationCount)
      .forEach { binding.recyclerView.removeItemDecorationAt(it) }
    // The new LinearLayoutManager has the default vertical orientation, which matches the list's
    // layout manager, so the dividers run between rows.
    binding.recyclerView.addItemDecoration(ListDividerDecoration(context, LinearLayoutManager(context).orientation))
  }

  override fun start() {}

  override fun stop() {}
}
