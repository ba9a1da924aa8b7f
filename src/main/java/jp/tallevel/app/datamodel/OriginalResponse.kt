/*
 * Parses a response with a required external token and customer ID, an optional cookie lifetime,
 * an optional nested customer and an ssi value. The nested customer carries a code and a token.
 * Both classes are parcelable and generate Moshi adapters.
 */
package jp.tallevel.app.datamodel

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import jp.tallevel.core.data.DataModel
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class OriginalResponse(
    val customer: Customer?,
    @Json(name = "external_token")
    val externalToken: String,
    @Json(name = "cookie_expires")
    val cookieExpires: Int?,
    @Json(name = "customer_id")
    val customerId: String,
    var ssi: String?
) : DataModel, Parcelable {

    @JsonClass(generateAdapter = true)
    @Parcelize
    data class Customer(
        @Json(name = "customer_code")
        val customerCode: String,
        val token: String
    ) : DataModel, Parcelable
}
