package jp.tallevel.app.datamodel

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import jp.tallevel.datamodel.Account
import jp.tallevel.datamodel.AppConfigurations
import jp.tallevel.datamodel.Authorization

@JsonClass(generateAdapter = true)
data class Restore(
    val authorization: Authorization,
    val account: Account,
    @Json(name = "app_configurations")
    val appConfigurations: AppConfigurations
)
