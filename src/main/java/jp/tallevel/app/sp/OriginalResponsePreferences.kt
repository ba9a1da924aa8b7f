package jp.tallevel.app.sp

import jp.tallevel.app.datamodel.OriginalResponse
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager

private const val KEY_ORIGINAL_RESPONSE = "original_response"

/**
 * The tenant's answer to the last login (external token, customer, ssi), or null.
 */
fun SharedPreferencesManager.getOriginalResponse(): OriginalResponse? {
    return getObject(KEY_ORIGINAL_RESPONSE, OriginalResponse::class.java)
}

fun SharedPreferencesManager.setOriginalResponse(value: OriginalResponse?) {
    putObject(KEY_ORIGINAL_RESPONSE, OriginalResponse::class.java, value)
}
