/*
 * A marker for views, typed by view and presenter, with no members.
 */
package jp.tallevel.core.presentation.kotlin

interface ViewInterface<V, P>
