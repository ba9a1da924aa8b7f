/*
 * The URL is read from a string resource on each access; newInstance returns the fragment typed as
 * the base web fragment.
 */
package jp.tallevel.app.web.login

import jp.tallevel.app.R
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.webview.ui.MGReWebViewFragment

/** ログインページを開くWeb画面 */
class WebLoginFragment : MGReWebViewFragment() {
    override val url: String
        get() = ResourceUtils.getString(R.string.web_login_url)

    companion object {
        fun newInstance(): MGReWebViewFragment = WebLoginFragment()
    }
}
