/*
 * Adds helpers that forward screen views and events to the application's analytics manager, so
 * subclasses report without reaching the application themselves.
 */
package jp.tallevel.core.ui.kotlin

import androidx.databinding.ViewDataBinding
import jp.co.lanches.engagementanalytics.Event
import jp.co.lanches.engagementanalytics.ScreenView
import jp.tallevel.core.MGReBaseApplication

/**
 * An ActivityBase that sends analytics.
 */
abstract class BasicActivity<B : ViewDataBinding> : ActivityBase<B>() {
    /**
     * faScreenName is passed through unchanged, null included.
     */
    fun sendScreen(screenView: ScreenView, faScreenName: String?) {
        MGReBaseApplication.getGAManagerInterface().trackingPage(screenView, faScreenName)
    }

    fun sendEvent(event: Event) {
        MGReBaseApplication.getGAManagerInterface().trackingEvent(event)
    }
}
