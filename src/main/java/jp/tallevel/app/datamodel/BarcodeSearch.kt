/*
 * Data model holding a single nullable item URL, read from the JSON key item_url and parcelable so
 * it can be put in Intents or Bundles.
 */
package jp.tallevel.app.datamodel

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import jp.tallevel.core.data.DataModel
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class BarcodeSearch(
    @Json(name = "item_url")
    val itemUrl: String?
) : DataModel, Parcelable
