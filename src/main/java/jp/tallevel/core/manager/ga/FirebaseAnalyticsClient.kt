package jp.tallevel.core.manager.ga

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseAnalyticsClient private constructor(private val analytics: FirebaseAnalytics) {

    /**
     * The event is named by its category; action, label and value go in as parameters.
     */
    fun logEvent(category: String, action: String, label: String?, value: String?) {
        analytics.logEvent(toEventName(category), Bundle().apply {
            putString("action", action)
            putString("label", label)
            putString("value", value)
        })
    }

    fun setCurrentScreen(activity: Activity, screenName: String?, screenClass: String?) {
        analytics.setCurrentScreen(activity, screenName, screenClass)
    }

    fun setUserProperty(name: String, value: String?) {
        analytics.setUserProperty(name, value)
    }

    // Firebase takes letters, digits and underscores, at most 40 characters.
    private fun toEventName(category: String): String =
        category.replace(Regex("[^A-Za-z0-9_]"), "_").take(40)

    companion object {
        @JvmStatic
        fun initialize(context: Context): FirebaseAnalyticsClient =
            FirebaseAnalyticsClient(FirebaseAnalytics.getInstance(context))
    }
}
