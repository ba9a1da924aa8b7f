package jp.tallevel.app.manager

import jp.tallevel.app.datamodel.FaceResponse
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager

/**
 * Keeps the Face service's token of the logged-in account.
 */
object FaceAccountManager {
    private const val KEY_FACE_RESPONSE = "face_response"

    /**
     * A login without a Face token removes the stored one.
     */
    fun saveToken(faceResponse: FaceResponse?) {
        SharedPreferencesManager.getInstance().putObject(KEY_FACE_RESPONSE, FaceResponse::class.java, faceResponse)
    }

    fun removeToken() {
        saveToken(null)
    }
}
