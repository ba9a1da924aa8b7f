// Stand-in for the Engagement Analytics SDK's event.
package jp.co.lanches.engagementanalytics

data class Event(val category: String, val action: String, val label: String? = null, val value: String? = null)
