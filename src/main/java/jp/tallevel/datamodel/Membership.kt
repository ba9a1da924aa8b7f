package jp.tallevel.datamodel

import android.os.Parcelable
import jp.tallevel.core.data.DataModel
import kotlinx.parcelize.Parcelize

@Parcelize
data class Membership(
    val code: String,
    val rank: String,
    val point: Int
) : DataModel, Parcelable
