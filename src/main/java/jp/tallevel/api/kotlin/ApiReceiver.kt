package jp.tallevel.api.kotlin

// The observers set loading while a request runs.
interface ApiReceiver {
    var loading: Boolean
}
