/*
 * Holds one SSO entry read by Moshi from JSON, where query parameters, headers and cookies arrive
 * as lists that may be absent. toMGReSso turns those lists into the webview's MGReSso, with maps
 * for the pairs and empty values for absent parts. Parceling is written by hand, so writeToParcel
 * and createFromParcel must keep the same field order and layout.
 */
package jp.tallevel.app.datamodel

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import jp.tallevel.core.data.DataModel
import jp.tallevel.webview.datamodel.MGReCookie
import jp.tallevel.webview.datamodel.MGReSso

@JsonClass(generateAdapter = true)
data class Sso(
    val domain: String,
    @Json(name = "query_parameters")
    val queryParametersList: List<KeyValue>?,
    @Json(name = "headers")
    val headersList: List<KeyValue>?,
    @Json(name = "cookies")
    val cookiesList: List<MGReCookie>?
) : DataModel, Parcelable {

    /**
     * One pair from the JSON lists; Sso parcels it inline without a class name, so write and read
     * must both stay key first, then value.
     */
    @JsonClass(generateAdapter = true)
    data class KeyValue(
        val key: String,
        val value: String
    ) : DataModel, Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(key)
            parcel.writeString(value)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<KeyValue> {
            override fun createFromParcel(parcel: Parcel): KeyValue {
                // readString()!! throws if the parcel holds a null here, and writeToParcel writes
                // only the non-null key and value.
                return KeyValue(
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<KeyValue?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Null stays null and an empty list gives an empty map; with duplicate keys the later pair
     * wins, so [a=1, a=2] yields {a=2}.
     */
    private fun listToMap(list: List<KeyValue>?): Map<String, String>? {
        return list?.map { it.key to it.value }?.toMap()
    }

    val queryParameters: Map<String, String>?
        get() = listToMap(queryParametersList)

    val headers: Map<String, String>?
        get() = listToMap(headersList)

    /**
     * Absent maps and cookie lists become empty, so MGReSso never gets null for them; each cookie
     * is copied into a new MGReCookie.
     */
    fun toMGReSso(): MGReSso {
        return MGReSso(
            domain,
            queryParameters.orEmpty(),
            headers.orEmpty(),
            cookiesList?.map {
                // The first argument is passed as null explicitly; only the last one keeps its default.
                MGReCookie(
                    null,
                    it.name,
                    it.value,
                    it.path,
                    it.expires,
                    it.maxAge,
                    it.secure,
                    it.httpOnly
                )
            }.orEmpty()
        )
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(domain)
        // Each list is written as int 0 when null, or else as int 1, the size, then the elements;
        // two headers write 1, 2, key1, value1, key2, value2.
        if (queryParametersList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(queryParametersList.size)
            queryParametersList.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (headersList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(headersList.size)
            headersList.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (cookiesList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(cookiesList.size)
            cookiesList.forEach {
                // Cookies use writeParcelable, which the reader matches with readParcelable, while
                // KeyValue entries are written inline.
                parcel.writeParcelable(it, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Sso> {
        override fun createFromParcel(parcel: Parcel): Sso {
            return Sso(
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else List(parcel.readInt()) {
                    KeyValue.createFromParcel(parcel)
                },
                if (parcel.readInt() == 0) null else List(parcel.readInt()) {
                    KeyValue.createFromParcel(parcel)
                },
                if (parcel.readInt() == 0) null else List(parcel.readInt()) {
                    // The !! assumes no null cookie was written.
                    parcel.readParcelable(
                        Sso::class.java.classLoader
                    )!!
                }
            )
        }

        override fun newArray(size: Int): Array<Sso?> {
            return arrayOfNulls(size)
        }
    }
}
