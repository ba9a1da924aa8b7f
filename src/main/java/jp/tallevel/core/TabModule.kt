package jp.tallevel.core

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.MenuItem
import androidx.fragment.app.Fragment

/**
 * One bottom navigation tab.
 */
interface TabModule {
    val bottomNavigationMenuId: Int

    /**
     * A new root fragment on each read.
     */
    val rootFragment: Fragment

    /**
     * False vetoes the selection.
     */
    fun onAdvanceSelectTab(): Boolean = true

    /**
     * A non-null URI is opened in a Custom Tab instead of selecting the tab.
     */
    fun getChromeCustomTabsUri(): Uri? = null

    fun isNotMoveTab(): Boolean = false

    fun notMoveTabEvent(activity: Activity) {}

    fun onTapCartIcon(context: Context?): Boolean = false

    fun onOptionsItemSelected(item: MenuItem, context: Context?): Boolean = false
}
