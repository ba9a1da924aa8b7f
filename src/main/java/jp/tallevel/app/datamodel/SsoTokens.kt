/*
 * Wraps the SSO entries and the original response from one JSON payload and parcels them by hand,
 * in an order that writer and reader must share.
 */
package jp.tallevel.app.datamodel

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import jp.tallevel.core.data.DataModel
import kotlinx.parcelize.parcelableCreator

@JsonClass(generateAdapter = true)
data class SsoTokens(
    val sso: List<Sso>?,
    @Json(name = "original_response")
    val originalResponse: OriginalResponse
) : DataModel, Parcelable {
    /**
     * Writes the list in Sso's layout (0, or 1, the size, then each Sso inline without a class
     * name), then originalResponse inline after it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (sso == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(sso.size)
            sso.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        originalResponse.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SsoTokens> {
        override fun createFromParcel(parcel: Parcel): SsoTokens {
            // Reads in write order: the list through Sso's own creator, then originalResponse
            // through the creator from parcelableCreator.
            return SsoTokens(
                if (parcel.readInt() == 0) null else List(parcel.readInt()) {
                    Sso.createFromParcel(parcel)
                },
                parcelableCreator<OriginalResponse>().createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<SsoTokens?> {
            return arrayOfNulls(size)
        }
    }
}
