package jp.tallevel.core.ui.util

import android.app.Activity
import android.net.Uri

/**
 * The screen that shows the pages of claimed URIs, usually the main screen with its tabs.
 */
interface UriPageMoveListener {
    fun getActivity(): Activity

    /**
     * Switches to the tab of menuId and shows the URI there.
     */
    fun moveUriEvent(host: String?, uriString: String, menuId: Int, uri: Uri)
}
