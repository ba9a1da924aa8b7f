package jp.tallevel.app.domain.model

import java.util.Locale
import jp.tallevel.app.R
import jp.tallevel.core.toolkit.str.ResourceUtils

/**
 * The tenant's authentication type, by the value of the auth_type setting.
 */
enum class AuthenticationType {
    GUEST_REGULAR,
    PROVISIONAL_REGULAR,
    AUTO_CODE;

    fun isAutoCode(): Boolean = this == AUTO_CODE

    companion object {
        val authenticationType: AuthenticationType
            get() = valueOf(ResourceUtils.getString(R.string.auth_type).uppercase(Locale.ROOT))
    }
}
