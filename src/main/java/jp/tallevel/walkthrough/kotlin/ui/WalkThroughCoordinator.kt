package jp.tallevel.walkthrough.kotlin.ui

/**
 * The screen that hosts the walkthrough pages.
 */
interface WalkThroughCoordinator {
    fun launchLogin()
    fun onPageFinished()
}
