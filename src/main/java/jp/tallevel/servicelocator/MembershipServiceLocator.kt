/*
 * Lists what the app supplies to the membership feature: the login click listener, the block
 * classes, the account service, and an optional customizing hook that defaults to none.
 */
package jp.tallevel.servicelocator

import android.view.View
import jp.tallevel.api.repository.tenant.AccountApiInterface
import jp.tallevel.membership.ui.kotlin.customviews.MembershipLoginViewClickListener
import jp.tallevel.membership.ui.kotlin.customviews.MembershipViewInterface

interface MembershipServiceLocator {
    /**
     * Mutable, so the app can set or clear the listener after creation.
     */
    var membershipLoginClickListener: MembershipLoginViewClickListener?

    /**
     * The membership screen's blocks, top to bottom.
     */
    val membershipLayouts: List<Class<out MembershipViewInterface.ItemListener>>?

    val accountService: AccountApiInterface

    /**
     * The default getter returns null; an implementation overrides it to hook sign-up clicks.
     */
    val membershipCustomizeListener: MembershipCustomizeListener?
        get() = null

    interface MembershipCustomizeListener {
        /**
         * Returns true to skip the default sign-up handling.
         */
        fun onClickRegister(view: View): Boolean
    }
}
