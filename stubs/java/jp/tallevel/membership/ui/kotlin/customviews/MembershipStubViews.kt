// Stand-ins for the SDK's membership-screen blocks (card, coupon notice, points, banners, information): each shows its name and the member code it is given.
package jp.tallevel.membership.ui.kotlin.customviews

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import jp.tallevel.core.error.MGReError
import jp.tallevel.datamodel.Account
import jp.tallevel.datamodel.Membership

open class MembershipStubView : MembershipViewInterface.ItemListener {
    private lateinit var textView: TextView

    override fun factory(context: Context, containerListener: MembershipViewInterface.ContainerListener, viewGroup: ViewGroup?): MembershipViewInterface.ItemListener =
        javaClass.getDeclaredConstructor().newInstance().also { it.textView = TextView(context).apply { text = it.name } }

    private val name: String
        get() = javaClass.simpleName

    override fun getView(): View = textView
    override fun loadAccount(account: Account) {
        textView.text = "$name ${account.code.orEmpty()}"
    }
    override fun setupViews() {}
    override fun clear() {}
    override fun start() {}
    override fun refresh() {}
    override fun stop() {}
    override fun loadAccountError(error: MGReError) {}
    override fun loadMembership(membership: Membership) {}
    override fun loadMembershipError(error: MGReError) {}
}

class MembershipCardContainerView : MembershipStubView()
class MembershipCouponNotificationView : MembershipStubView()
class MembershipPointView : MembershipStubView()
class MembershipBannersView : MembershipStubView()
class MembershipInformationView : MembershipStubView()
