/*
 * Maps any throwable to the app's error types and picks the text shown for one. Only a server API
 * error shows its own message, while network and other errors get fixed strings.
 */
package jp.tallevel.core.error

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.Types
import java.io.IOException
import jp.tallevel.api.repository.ApiServiceFactory
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.core.R
import jp.tallevel.core.error.api.MGReAPIError
import jp.tallevel.core.toolkit.str.ResourceUtils
import retrofit2.HttpException

object MGReErrorUtil {

    fun getErrorMessage(error: MGReError): String {
        return when (error) {
            is MGReAPIError -> error.message
            is MGReNetworkError -> ResourceUtils.getString(R.string.error_network)
            else -> ResourceUtils.getString(R.string.error_general)
        }
    }

    // An HTTP error status carries the server's envelope.
    fun from(e: Throwable): MGReError {
        // JsonEncodingException is an IOException, so this branch must come first or malformed
        // JSON would be reported as a network failure.
        return when (e) {
            is MGReError -> e
            is HttpException -> e.response()?.errorBody()?.let { body ->
                val type = Types.newParameterizedType(ApiResponse::class.java, Any::class.java)
                // An unreadable body gives null here, so the chain falls back to a plain error
                // carrying the exception's message.
                runCatching { ApiServiceFactory.moshi.adapter<ApiResponse<Any>>(type).fromJson(body.source()) }.getOrNull()
            }?.toError(false) ?: MGReError(e.message, e)
            is JsonDataException, is JsonEncodingException -> MGReParseError(e)
            is IOException -> MGReNetworkError(e)
            else -> MGReError(e.message, e)
        }
    }
}
