package jp.tallevel.walkthrough.kotlin.manager

import com.google.firebase.iid.FirebaseInstanceId
import java.util.UUID
import jp.tallevel.api.di.kotlin.SchedulerProvider
import jp.tallevel.api.handler.kotlin.ApiResponseEmptyContentSimpleObserver
import jp.tallevel.api.kotlin.ApiReceiver
import jp.tallevel.api.repository.ApiServiceFactory
import jp.tallevel.api.repository.SdkApi
import jp.tallevel.core.error.MGReError
import jp.tallevel.core.toolkit.log.MGReLogger
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager

/**
 * Registers this device and its push token with the server, under the stored account's token.
 */
class RegisterDeviceTokenManager(private val listener: RegisterDeviceTokenListener) : ApiReceiver {

    override var loading: Boolean = false

    /**
     * The listener hears onComplete once the request ends, whatever its outcome.
     */
    fun registerDeviceToken() {
        // Null until Firebase has a token (it asks for one in the background).
        val token = runCatching { FirebaseInstanceId.getInstance().token }.getOrNull()
        ApiServiceFactory.createServiceFor(SdkApi::class.java).registerDevice(SdkApi.Device(deviceId(), token))
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.mainThread())
            .subscribe(object : ApiResponseEmptyContentSimpleObserver(this) {
                override fun onRequestComplete() {
                    listener.onComplete()
                }

                override fun onRequestSuccess() {
                }

                override fun onRequestError(error: MGReError) {
                    MGReLogger.w(error)
                }
            })
    }

    // An id made once per installation, so the server updates the device instead of adding one.
    private fun deviceId(): String {
        val prefs = SharedPreferencesManager.getInstance()
        return prefs.getObject<String>(KEY_DEVICE_ID, String::class.java)
            ?: UUID.randomUUID().toString().also { prefs.putObject(KEY_DEVICE_ID, String::class.java, it) }
    }

    interface RegisterDeviceTokenListener {
        fun onComplete()
    }

    companion object {
        private const val KEY_DEVICE_ID = "device_id"
    }
}
