/*
 * Reads the app's URL scheme from resources, tags in-app intents and checks that tag, and removes
 * the secure query flag from an intent's data URI and from its URI extra.
 */
package jp.tallevel.core.toolkit

import android.app.Activity
import android.content.Intent
import android.net.Uri
import jp.tallevel.core.R
import jp.tallevel.core.toolkit.str.ResourceUtils
import java.util.UUID

// A link's secure flag is trusted only when this app raised it: such intents carry a per-process token.
object UrlSchemeUtil {
    private const val SECURE_FLAG = "mgre_secure"
    private const val KEY_CALLED_INSIDE = "jp.tallevel.core.calledInside"
    // The extra that carries a link's URI on to the main screen.
    private const val KEY_URI = "KeyNotificationUrlscheme"
    /**
     * Regenerated at each process start, so an intent tagged before a restart fails the check.
     */
    private val insideToken = UUID.randomUUID().toString()

    fun getScheme(): String = ResourceUtils.getString(R.string.app_url_scheme)

    fun getSchemeWithSlashes(): String = getScheme() + "://"

    fun markCalledByMGReInside(intent: Intent): Intent = intent.putExtra(KEY_CALLED_INSIDE, insideToken)

    fun isCalledByMGReInside(activity: Activity): Boolean =
        activity.intent?.getStringExtra(KEY_CALLED_INSIDE) == insideToken

    fun dropMGReSecureFlag(intent: Intent) {
        intent.data = intent.data?.let { dropSecureFlag(it) }
        intent.getStringExtra(KEY_URI)?.let { intent.putExtra(KEY_URI, dropSecureFlag(Uri.parse(it)).toString()) }
    }

    private fun dropSecureFlag(uri: Uri): Uri {
        // The hierarchy check comes first, because reading the query of an opaque URI such as
        // mailto:x throws.
        if (!uri.isHierarchical || uri.getQueryParameter(SECURE_FLAG) == null) {
            return uri
        }
        // Other parameters keep their order and repeats: ?a=1&mgre_secure=1&a=2 becomes ?a=1&a=2.
        val builder = uri.buildUpon().clearQuery()
        uri.queryParameterNames.filter { it != SECURE_FLAG }.forEach { name ->
            uri.getQueryParameters(name).forEach { builder.appendQueryParameter(name, it) }
        }
        return builder.build()
    }
}
