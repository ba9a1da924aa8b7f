package jp.tallevel.api.di.kotlin

/**
 * Whether a request carries the SDK access token: never, the stored one (required or if present),
 * or the stored one else the one kept from before the last logout.
 */
enum class ApiTokenSetting {
    UNNECESSARY,
    NECESSARY,
    OPTIONAL,
    OPTIONAL_OR_OLD
}
