package jp.tallevel.core.ui.list

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration

/**
 * A divider between list rows, drawn with the theme's list divider.
 */
class ListDividerDecoration(context: Context, orientation: Int) : DividerItemDecoration(context, orientation)
