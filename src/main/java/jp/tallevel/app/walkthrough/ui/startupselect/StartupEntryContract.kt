/*
 * Contract for the walkthrough's entry page: the view opens the terms, shows progress and leaves
 * for the main screen; the presenter gets the page start and the clicks.
 */
package jp.tallevel.app.walkthrough.ui.startupselect

import jp.tallevel.api.kotlin.ApiSingleReceiver
import jp.tallevel.core.presentation.kotlin.PresenterInterface

/**
 * entryのStartupContractクラス
 */
object StartupEntryContract {
    interface View {
        fun moveToTermPage()
        fun showProgress(show: Boolean)
        fun moveToMain()
    }

    interface Presenter : PresenterInterface<View, Presenter>, ApiSingleReceiver {
        fun onPageStart()
        fun onClickTerm()
        fun onClickStart()
    }
}
