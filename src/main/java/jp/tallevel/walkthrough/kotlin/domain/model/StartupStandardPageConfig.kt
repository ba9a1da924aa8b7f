package jp.tallevel.walkthrough.kotlin.domain.model

import android.net.Uri
import android.os.Parcelable
import jp.co.lanches.engagementanalytics.ScreenView
import kotlinx.parcelize.Parcelize

@Parcelize
class StartupStandardPageConfig(val termsUri: Uri, val page: Page) : Parcelable {

    /** screenName is the analytics screen of the page; null sends none. */
    @Parcelize
    class Page(val screenName: String?) : Parcelable {
        val screenView: ScreenView?
            get() = screenName?.let { ScreenView(it) }
    }
}
