/*
 * Contract for the standard startup page. The presenter takes page-start, start, login,
 * new-account and terms events, and answers by calling the view's navigation methods. The view
 * also receives API errors and works as a walkthrough page.
 */
package jp.tallevel.app.walkthrough.ui.startupselect

import jp.tallevel.api.kotlin.ApiSingleReceiver
import jp.tallevel.core.presentation.kotlin.PresenterInterface
import jp.tallevel.core.presentation.kotlin.ViewInterface
import jp.tallevel.core.ui.ApiErrorReceiver
import jp.tallevel.walkthrough.kotlin.ui.WalkThroughPageViewInterface

/**
 * standardのStartupContractクラス
 */
object StartupStandardContract {
    interface View : WalkThroughPageViewInterface, ViewInterface<View, Presenter>, ApiErrorReceiver {
        fun moveToTermPage()
        fun moveToMain()
        fun moveToLoginPage()
        fun moveToNewAccountConnection()
    }

    interface Presenter : PresenterInterface<View, Presenter>, ApiSingleReceiver {
        fun onPageStart()
        fun onClickStart()
        fun onClickLogin()
        fun onClickNewAccount()
        fun onClickTerm()
    }
}
