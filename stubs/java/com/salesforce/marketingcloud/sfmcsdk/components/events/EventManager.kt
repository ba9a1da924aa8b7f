// Stand-in for the Salesforce Marketing Cloud SDK's custom events.
package com.salesforce.marketingcloud.sfmcsdk.components.events

data class Event(val name: String, val attributes: Map<String, String>)

object EventManager {
    @JvmStatic
    fun customEvent(name: String, attributes: Map<String, String>) = Event(name, attributes)
}
