package jp.tallevel.walkthrough.kotlin.ui

/**
 * A walkthrough page: told when it is shown and when the walkthrough moves past it.
 */
interface WalkThroughPageViewInterface {
    fun onPageStart()
    fun onNextPage()
}
