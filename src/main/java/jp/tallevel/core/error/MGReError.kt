/*
 * Base app exception, plus network and parse errors that reuse their cause's message.
 */
package jp.tallevel.core.error

open class MGReError(message: String? = null, cause: Throwable? = null) : Exception(message, cause)

class MGReNetworkError(cause: Throwable) : MGReError(cause.message, cause)

class MGReParseError(cause: Throwable?) : MGReError(cause?.message, cause)
