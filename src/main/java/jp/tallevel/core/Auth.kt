/*
 * authType is read from a string resource when the object is first used and can be reassigned
 * later; both checks compare against its current value, and any other value makes both false.
 */
package jp.tallevel.core

import jp.tallevel.core.toolkit.str.ResourceUtils

/**
 * The tenant's authentication type, from the `auth_type` setting.
 */
object Auth {
    private const val GUEST_REGULAR = "guest_regular"
    private const val PROVISIONAL_REGULAR = "provisional_regular"

    var authType = ResourceUtils.getString(R.string.auth_type)

    fun isGuestRegularType(): Boolean = authType == GUEST_REGULAR

    fun isProvisionalRegularType(): Boolean = authType == PROVISIONAL_REGULAR
}
