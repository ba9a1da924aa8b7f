/*
 * Holds a mail address and password pair, compared field by field as a data class.
 */
package jp.tallevel.webview.datamodel.ec

data class FutureShopSecret(val mailaddr: String, val password: String)
