/*
 * Supplies the membership feature with this app's pieces. These are a settable login-click
 * listener, a fixed ordered list of membership view classes, and an account service built on a
 * custom account API. The view list is created once with the object, while the account service is
 * rebuilt on each access.
 */
package jp.tallevel.app.delegate

import jp.tallevel.api.repository.ApiServiceFactory
import jp.tallevel.api.repository.tenant.AccountApiInterface
import jp.tallevel.app.api.repository.CustomAccountApi
import jp.tallevel.app.service.CustomAccountApiService
import jp.tallevel.app.ui.membership.MembershipLoginView
import jp.tallevel.app.ui.membership.MembershipMenuView
import jp.tallevel.membership.ui.kotlin.customviews.MembershipBannersView
import jp.tallevel.membership.ui.kotlin.customviews.MembershipCardContainerView
import jp.tallevel.membership.ui.kotlin.customviews.MembershipCouponNotificationView
import jp.tallevel.membership.ui.kotlin.customviews.MembershipInformationView
import jp.tallevel.membership.ui.kotlin.customviews.MembershipLoginViewClickListener
import jp.tallevel.membership.ui.kotlin.customviews.MembershipPointView
import jp.tallevel.membership.ui.kotlin.customviews.MembershipViewInterface
import jp.tallevel.servicelocator.MembershipServiceLocator

object MembershipServiceLocatorDelegate: MembershipServiceLocator {
    /**
     * Starts as null and is meant to be assigned from outside. Readers must allow for it being
     * unset.
     */
    override var membershipLoginClickListener: MembershipLoginViewClickListener? = null

    /**
     * A fixed list of seven view classes, including the app's own MembershipLoginView and
     * MembershipMenuView. Their order here is the order callers receive.
     */
    override val membershipLayouts: List<Class<out MembershipViewInterface.ItemListener>>? =
        listOf(
            MembershipCardContainerView::class.java,
            MembershipCouponNotificationView::class.java,
            MembershipPointView::class.java,
            MembershipBannersView::class.java,
            MembershipLoginView::class.java,
            MembershipMenuView::class.java,
            MembershipInformationView::class.java
        )

    /**
     * Being a getter, each read makes a new API service and a new wrapper, so nothing is cached
     * between calls.
     */
    override val accountService: AccountApiInterface
        get() = CustomAccountApiService(ApiServiceFactory.createServiceFor<CustomAccountApi>(CustomAccountApi::class.java))
}
