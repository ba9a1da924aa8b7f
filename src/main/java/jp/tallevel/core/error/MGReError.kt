package jp.tallevel.core.error

/**
 * An error a request ends with: the server's (MGReAPIError), a network failure, an unreadable
 * answer, or anything else (this class itself).
 */
open class MGReError(message: String? = null, cause: Throwable? = null) : Exception(message, cause)

class MGReNetworkError(cause: Throwable) : MGReError(cause.message, cause)

class MGReParseError(cause: Throwable?) : MGReError(cause?.message, cause)
