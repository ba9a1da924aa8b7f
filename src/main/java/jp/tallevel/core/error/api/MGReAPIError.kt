package jp.tallevel.core.error.api

import jp.tallevel.core.error.MGReError

/**
 * An error the server answered, with its id (MGReAPIErrorCase) and its message for the user.
 */
class MGReAPIError(val id: String, override val message: String) : MGReError(message)
