package jp.tallevel.app.web

import jp.tallevel.webview.MGReWebViewListener

/** テナント固有のWeb画面リスナー */
class MGReTenantWebViewListener : MGReWebViewListener
