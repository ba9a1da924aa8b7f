/*
 * Parcelable model for the media viewer: the media list, an optional title and optional tracking
 * names. The getters build analytics objects per medium from its file and its index as a string.
 */
package jp.tallevel.app.domain.model

import android.os.Parcelable
import jp.co.lanches.engagementanalytics.Event
import jp.co.lanches.engagementanalytics.ScreenView
import jp.tallevel.datamodel.Media
import kotlinx.parcelize.Parcelize

/**
 * What the media viewer shows and tracks (no tracking when screenName / eventCategory is null).
 */
@Parcelize
class MediaVieweeModel<T>(
    val media: List<Media>,
    val title: String? = null,
    val screenName: String? = null,
    val eventCategory: String? = null
) : Parcelable {

    fun getScreenView(media: Media, index: Int): ScreenView? =
        screenName?.let { ScreenView(it, media.file, index.toString()) }

    /**
     * Index 2 is passed as "2"; a null eventCategory gives null and no event.
     */
    fun getPlayEvent(media: Media, index: Int): Event? =
        eventCategory?.let { Event(it, ACTION_PLAY, media.file, index.toString()) }

    companion object {
        private const val ACTION_PLAY = "play"
    }
}
