package jp.tallevel.api.di.kotlin

import jp.tallevel.core.R

/**
 * The server an API interface talks to, by the string resource of its base URL.
 */
enum class ApiRealm(val baseUrlResId: Int) {
    TENANT(R.string.api_base_url_tenant),
    SDK(R.string.api_base_url_sdk)
}
