package jp.tallevel.datamodel

import android.os.Parcelable
import jp.tallevel.core.data.DataModel
import kotlinx.parcelize.Parcelize

/**
 * The app's account: its member code (none for a bare guest) and status. promoted is set for a
 * provisional account whose points were already merged.
 */
@Parcelize
data class Account(
    val code: String?,
    val status: AccountStatus,
    val promoted: Boolean = false
) : DataModel, Parcelable
