/*
 * Chooses which navigation buttons the web screen shows.
 */
package jp.tallevel.webview

enum class MGReWebViewNavigationType {
    /** 戻るボタンのみ */
    NAVIGATION_BACK,

    /** 戻るボタンと閉じるボタン */
    NAVIGATION_BACK_CLOSE
}
