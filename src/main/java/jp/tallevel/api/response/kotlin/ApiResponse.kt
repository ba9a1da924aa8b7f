package jp.tallevel.api.response.kotlin

import jp.tallevel.core.error.MGReError
import jp.tallevel.core.error.MGReParseError
import jp.tallevel.core.error.api.MGReAPIError

/**
 * The servers' JSON envelope: {"content": …} on success, {"error": {"id", "message"}} on failure.
 */
class ApiResponse<out T>(val content: T? = null, val error: Error? = null) {

    class Error(val id: String, val message: String)

    // A parse error when a content is due and none came; null on success.
    fun toError(contentRequired: Boolean): MGReError? {
        return error?.let { MGReAPIError(it.id, it.message) }
            ?: if (contentRequired && content == null) MGReParseError(null) else null
    }
}
