package jp.tallevel.datamodel

/**
 * Who logged in: the account's member code and, when entered, the login id.
 */
data class LoginResult(
    val code: String?,
    val loginId: String?
)
