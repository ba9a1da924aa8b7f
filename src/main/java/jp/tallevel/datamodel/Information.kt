package jp.tallevel.datamodel

import android.os.Parcelable
import jp.tallevel.core.data.DataModel
import kotlinx.parcelize.Parcelize

@Parcelize
data class Information(
    val id: String,
    val title: String,
    val body: String
) : DataModel, Parcelable
