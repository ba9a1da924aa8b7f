package jp.tallevel.app.datamodel

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The number of items in the member's cart and whether there are any.
 */
@JsonClass(generateAdapter = true)
data class Cart(
    val count: Int,
    @Json(name = "has_items")
    val hasItems: Boolean
)
