package jp.tallevel.core.toolkit.customtabsclient

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent

object ChromeCustomTabsHelper {
    /**
     * Opens in a browser that supports Custom Tabs, when there is one, inside the activity's task.
     */
    @JvmStatic
    fun createCustomTabsIntentAffinity(activity: Activity): CustomTabsIntent = build().apply {
        CustomTabsClient.getPackageName(activity, null)?.let { intent.setPackage(it) }
    }

    /**
     * Outside an Activity the tab opens in a new task.
     */
    @JvmStatic
    fun createCustomTabsIntent(context: Context): CustomTabsIntent = build().apply {
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    private fun build(): CustomTabsIntent = CustomTabsIntent.Builder().setShowTitle(true).build()
}

// Web URIs open in the Custom Tab, others in the app that handles them (ActivityNotFoundException when none does).
fun CustomTabsIntent.launchUri(context: Context, uri: Uri) {
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    if (uri.scheme == "http" || uri.scheme == "https") {
        launchUrl(context, uri)
    } else {
        context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(intent.flags))
    }
}
