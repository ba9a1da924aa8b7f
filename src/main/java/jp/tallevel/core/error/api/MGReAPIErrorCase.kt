package jp.tallevel.core.error.api

const val INVALID_ACCOUNT = "invalid_account"

/**
 * The server's error ids that the app handles by id.
 */
object MGReAPIErrorCase {
    const val INVALID_ACCOUNT = jp.tallevel.core.error.api.INVALID_ACCOUNT
    const val INVALID_TOKEN = "invalid_token"
    const val MAINTENANCE = "maintenance"
}
