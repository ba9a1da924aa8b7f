package jp.tallevel.core

/**
 * Asked before a tab is selected; a blocked tab gets its own event instead.
 */
interface TabFragmentClickListener {
    fun isNotMoveTab(tabModule: TabModule): Boolean

    fun notMoveTabEvent(tabModule: TabModule)
}
