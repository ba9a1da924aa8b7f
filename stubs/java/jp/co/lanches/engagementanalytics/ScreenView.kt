// Stand-in for the Engagement Analytics SDK's screen view.
package jp.co.lanches.engagementanalytics

data class ScreenView(val screenName: String, val label: String? = null, val value: String? = null)
