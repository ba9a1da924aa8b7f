/*
 * Tab actions keyed by position; selectTab returns a Boolean result.
 */
package jp.tallevel.core

interface TabFragmentSelectListener {
    fun selectTab(position: Int): Boolean

    fun clearStackAndNewInstance(position: Int)
}
