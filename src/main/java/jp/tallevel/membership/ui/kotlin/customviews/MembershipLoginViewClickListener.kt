package jp.tallevel.membership.ui.kotlin.customviews

/**
 * Listener the app may register for the membership login view (MembershipServiceLocator).
 */
interface MembershipLoginViewClickListener
