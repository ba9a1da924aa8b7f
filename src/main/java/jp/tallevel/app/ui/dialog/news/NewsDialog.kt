/*
 * Wraps a News item, created only through create, and shows its title and body as an
 * AlertDialogFragment with null button arguments and no tag.
 */
package jp.tallevel.app.ui.dialog.news

import androidx.fragment.app.FragmentManager
import jp.tallevel.core.toolkit.widget.AlertDialogFragment
import jp.tallevel.datamodel.News

/**
 * The news popup the server holds.
 */
class NewsDialog private constructor(private val news: News) {

    fun show(fm: FragmentManager) {
        AlertDialogFragment.newInstance(news.title, news.body, null, null).showDialog(fm, null)
    }

    companion object {
        fun create(news: News) = NewsDialog(news)
    }
}
