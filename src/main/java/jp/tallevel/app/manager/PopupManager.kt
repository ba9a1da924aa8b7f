/*
 * Fetches the server's popups and offers the receiver at most one not shown yet, keeping shown
 * flags in SharedPreferences. Each flag is keyed by kind plus id, so news and information with the
 * same id are tracked apart. A popup is marked shown only when onPopup returns true, so one that
 * could not be shown is offered again later.
 */
package jp.tallevel.app.manager

import androidx.fragment.app.FragmentActivity
import jp.tallevel.api.di.kotlin.SchedulerProvider
import jp.tallevel.api.handler.kotlin.ApiResponseSingleContentSimpleObserver
import jp.tallevel.api.kotlin.ApiReceiver
import jp.tallevel.api.repository.ApiServiceFactory
import jp.tallevel.api.repository.SdkApi
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.core.error.MGReError
import jp.tallevel.core.toolkit.log.MGReLogger
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager

object PopupManager : ApiReceiver {
    /**
     * Prefix of the per-popup flags: news id 7 is stored under popup_shown_news7.
     */
    private const val KEY_SHOWN = "popup_shown_"

    override var loading: Boolean = false

    /**
     * Hands the receiver the first popup not shown yet (news first), else calls onPopupNone.
     */
    fun fetchPopup(receiver: PopupReceiver, activity: FragmentActivity?) {
        // Without an activity nothing is requested and the receiver gets onPopupNone at once.
        activity ?: return receiver.onPopupNone()
        ApiServiceFactory.createServiceFor(SdkApi::class.java).popups()
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.mainThread())
            .subscribe(object : ApiResponseSingleContentSimpleObserver<SdkApi.Popups, ApiResponse<SdkApi.Popups>>(this) {
                override fun onRequestSuccess(content: SdkApi.Popups) {
                    val news = content.news.firstOrNull { !isShown("news" + it.id) }
                    val information = content.information.firstOrNull { !isShown("information" + it.id) }
                    when {
                        // While unshown news exists, information is not offered, even if
                        // onPopup(news) returns false; onPopupNone is then not called either.
                        news != null -> if (receiver.onPopup(news)) setShown("news" + news.id)
                        information != null -> if (receiver.onPopup(information)) setShown("information" + information.id)
                        else -> receiver.onPopupNone()
                    }
                }

                override fun onRequestError(error: MGReError) {
                    MGReLogger.w(error)
                    receiver.onPopupNone()
                }
            })
    }

    private fun isShown(id: String): Boolean {
        return SharedPreferencesManager.getInstance().getObject<Boolean>(KEY_SHOWN + id, Boolean::class.java) == true
    }

    private fun setShown(id: String) {
        SharedPreferencesManager.getInstance().putObject(KEY_SHOWN + id, Boolean::class.java, true)
    }
}
