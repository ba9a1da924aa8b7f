package jp.tallevel.app.manager

import jp.tallevel.datamodel.Information
import jp.tallevel.datamodel.News

/**
 * onPopup returns false when the popup could not be shown.
 */
interface PopupReceiver {
    fun onPopup(news: News): Boolean
    fun onPopup(information: Information): Boolean
    fun onPopupNone()
}
