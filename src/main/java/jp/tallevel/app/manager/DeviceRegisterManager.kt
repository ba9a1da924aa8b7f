/*
 * Singleton that starts device token registration through RegisterDeviceTokenManager with a
 * listener that ignores completion.
 */
package jp.tallevel.app.manager

import jp.tallevel.walkthrough.kotlin.manager.RegisterDeviceTokenManager

object DeviceRegisterManager {
    /**
     * デバイス情報を送信する. Nothing waits for the answer.
     */
    fun register() {
        // A new manager on each call.
        RegisterDeviceTokenManager(object : RegisterDeviceTokenManager.RegisterDeviceTokenListener {
            override fun onComplete() {
            }
        }).registerDeviceToken()
    }
}
