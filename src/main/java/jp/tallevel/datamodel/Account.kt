package jp.tallevel.datamodel

/**
 * The app's account: its member code (none for a bare guest), status and whether it was promoted.
 */
data class Account(
    val code: String?,
    val status: AccountStatus,
    val promoted: Boolean = false
)
