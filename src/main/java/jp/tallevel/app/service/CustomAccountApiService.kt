/*
 * Adapts the custom account API to the shared account interface by passing the account fetch
 * straight through.
 */
package jp.tallevel.app.service

import io.reactivex.Single
import jp.tallevel.api.repository.tenant.AccountApiInterface
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.app.api.repository.CustomAccountApi
import jp.tallevel.datamodel.Account

class CustomAccountApiService(
    private val api: CustomAccountApi
) : AccountApiInterface {

    override fun get(): Single<ApiResponse<Account>> {
        return api.get()
    }
}
