/*
 * Holds the display name and target URL of one menu entry, and is parcelable.
 */
package jp.tallevel.app.ui.membership

import android.os.Parcelable

import jp.tallevel.core.data.DataModel

import kotlinx.parcelize.Parcelize

@Parcelize
data class MenuItem(
    val name: String,
    val url: String,
    ) : DataModel, Parcelable
