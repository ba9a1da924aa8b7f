package jp.tallevel.api.di.kotlin

// OPTIONAL_OR_OLD falls back to the token kept from before the last logout.
enum class ApiTokenSetting {
    UNNECESSARY,
    NECESSARY,
    OPTIONAL,
    OPTIONAL_OR_OLD
}
