package jp.tallevel.api.repository.tenant

import io.reactivex.Single
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.datamodel.Account

/**
 * Where the membership tab gets the account from (the tenant's account API).
 */
interface AccountApiInterface {
    fun get(): Single<ApiResponse<Account>>
}
