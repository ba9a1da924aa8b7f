package jp.tallevel.app.web

import jp.tallevel.webview.MGReWebViewListener

/** Face連携用のWeb画面リスナー（FaceUtils.useFaceのときだけ登録される） */
class FaceWebViewListener : MGReWebViewListener
