package jp.tallevel.datamodel

import android.os.Parcelable
import com.squareup.moshi.Json
import jp.tallevel.core.data.DataModel
import kotlinx.parcelize.Parcelize

/**
 * The lowest version code the server still accepts, the message to show and the store page.
 */
@Parcelize
data class ForceUpdate(
    @Json(name = "minimum_version")
    val minimumVersion: Int,
    val message: String,
    val url: String
) : DataModel, Parcelable
