/*
 * Reads FutureShop settings from resources: an SSO flag and an optional registration URI.
 */
package jp.tallevel.webview.ec

import android.net.Uri
import jp.tallevel.core.R
import jp.tallevel.core.toolkit.str.ResourceUtils

object FutureShopUtils {
    /** FutureShopのSSO連携を使うか（設定値 use_future_shop_sso） */
    val useFutureShopSso: Boolean = ResourceUtils.getBoolean(R.bool.use_future_shop_sso)

    /** 会員登録ページのURI。設定が空の場合はnull */
    fun getFutureShopRegistrationUri(): Uri? =
        ResourceUtils.getString(R.string.future_shop_registration_url).takeIf { it.isNotBlank() }?.let(Uri::parse)
}
