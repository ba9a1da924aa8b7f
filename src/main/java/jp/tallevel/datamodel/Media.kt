package jp.tallevel.datamodel

import android.os.Parcelable
import jp.tallevel.core.data.DataModel
import kotlinx.parcelize.Parcelize

/**
 * One medium of the media viewer: its file (a URI string) and whether it is a video.
 */
@Parcelize
data class Media(val file: String, val isVideo: Boolean = false) : DataModel, Parcelable
