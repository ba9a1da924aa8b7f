/*
 * A presenter bound to its view, with lifecycle hooks that default to nothing.
 */
package jp.tallevel.core.presentation.kotlin

interface PresenterInterface<V, P> {
    val view: V

    fun onViewCreated() {}

    fun onStart() {}
}
