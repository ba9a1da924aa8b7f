package jp.tallevel.api.kotlin

/**
 * Whoever starts a request. The observers set loading while it runs.
 */
interface ApiReceiver {
    var loading: Boolean
}
