/*
 * Connects WebView pages on the configured EC domains to the native app. It adds a JavaScript
 * bridge, catches certain navigations, reads JSON messages posted from the page, and turns
 * custom-scheme URLs into Firebase Analytics events. Caught /auth and /app/member/authenticate
 * URLs fetch SSO tokens through SsoTokensApi, save them in prefs, and reload or redirect the
 * WebView with them. A completed /member/register-customer URL instead logs in through
 * AuthenticateApi, registers the device token and shows a success dialog. On each page start, ssi
 * and dsi cookies are copied back into the stored original response and SSO settings. State shared
 * between calls is isLoginFlow, which decides between fetching tokens and opening the login
 * screen, and loading, which blocks both API calls.
 */
package jp.tallevel.app.web

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.tallevel.api.handler.kotlin.ApiResponseSingleContentSimpleObserver
import jp.tallevel.api.kotlin.ApiReceiver
import jp.tallevel.api.repository.ApiServiceFactory
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.app.MyApplication
import jp.tallevel.app.R
import jp.tallevel.app.account.saveAccount
import jp.tallevel.app.account.connection.AccountConnectionActivity
import jp.tallevel.app.api.repository.AuthenticateApi
import jp.tallevel.app.api.repository.SsoTokensApi
import jp.tallevel.app.datamodel.Authenticate
import jp.tallevel.app.datamodel.SsoTokens
import jp.tallevel.app.event.AccountStatusChangeEvent
import jp.tallevel.app.manager.MarketingCloudManager
import jp.tallevel.app.service.cart.CartManager
import jp.tallevel.app.sp.getOriginalResponse
import jp.tallevel.app.sp.setOriginalResponse
import jp.tallevel.app.ui.MainActivity
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.error.MGReError
import jp.tallevel.core.error.MGReErrorUtil
import jp.tallevel.core.error.api.MGReAPIError
import jp.tallevel.core.error.api.MGReAPIErrorCase
import jp.tallevel.core.error.api.INVALID_ACCOUNT
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.core.manager.ga.GAManagerInterface
import jp.tallevel.core.manager.ga.data.FaScreenClass
import jp.tallevel.core.toolkit.log.MGReLogger
import jp.tallevel.core.toolkit.rx.RxEventBus
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.toolkit.widget.AlertDialogFragment
import jp.tallevel.core.ui.util.MGReViewUtils
import jp.tallevel.datamodel.AccountStatus
import jp.tallevel.walkthrough.kotlin.manager.RegisterDeviceTokenManager
import jp.tallevel.webview.MGReSsoUtils
import jp.tallevel.webview.MGReWebViewListener
import jp.tallevel.webview.MGReWebViewUtil
import jp.tallevel.webview.loadUrlWithSso
import jp.tallevel.webview.datamodel.MGReCookie
import jp.tallevel.webview.datamodel.MGReSso
import jp.tallevel.webview.datamodel.WebViewDomainSetting
import jp.tallevel.webview.ui.base.MGReWebviewInterfaceImpl
import org.json.JSONObject

/**
 * Acts as both the WebView listener and the ApiReceiver handed to its own response observers.
 * Every constructor dependency has a default from its factory or singleton, so the listener can be
 * built with no arguments.
 */
class SAWebViewListener(
    private val ssoTokensApiService: SsoTokensApi =
        ApiServiceFactory.createServiceFor(SsoTokensApi::class.java),
    private val authenticateService: AuthenticateApi =
        ApiServiceFactory.createServiceFor(AuthenticateApi::class.java),
    val prefs: SharedPreferencesManager = SharedPreferencesManager.getInstance(),
    /**
     * GAマネージャー
     */
    private val gaManager: GAManagerInterface = MGReBaseApplication.getGAManagerInterface()
) : MGReWebViewListener, ApiReceiver {
    /**
     * Set by an /auth catch that starts a token fetch. The next /auth catch finds it true, clears
     * it and opens the native login screen. If the page sends the user to /auth again after the
     * tokens are refreshed, the user therefore ends on the login screen instead of another fetch.
     */
    private var isLoginFlow = false

    /**
     * ECドメインの場合、Web画面からネイティブの処理を呼び出すためのインターフェースを登録する
     * @param view Web画面
     * @param url 開くWebURL
     * @return Boolean 常にfalse（WebViewのデフォルト処理に委譲する）
     */
    override fun onWebViewInitialize(view: WebView, url: String): Boolean {
        // Pages outside the EC domains get no bridge and no multi-window support.
        if (!isMatchEcDomain(url)) {
            return false
        }
        // Page scripts see the bridge under the name MGReWebviewInterface; it holds this listener
        // and the view it was added to.
        view.addJavascriptInterface(
            MGReWebviewInterfaceImpl(
                this,
                view
            ), "MGReWebviewInterface"
        )
        // Both branches return false, so initialization always goes on with the default handling.
        view.settings.setSupportMultipleWindows(true)
        return false
    }

    /**
     * WebViewClient.onPageStarted
     */
    override fun onPageStarted(view: WebView, url: String) {
        super.onPageStarted(view, url)
        // Runs on every page start, so cookies the site set on the previous page are copied into
        // the stored SSO data before this page is used.
        updateCookies(url)
    }

    /**
     * WebViewClient.shouldOverrideUrlLoading
     * 戻り値：
     * - true: ホストアプリ側で制御する
     * - false: 通常のWebViewの挙動とする
     */
    override fun onOverrideUriLoading(view: WebView, url: String): Boolean {
        // Only EC-domain URLs are tested against the three paths; any other URL goes straight to
        // the custom-scheme check below.
        if (isMatchEcDomain(url)) {
            try {
                val uri = Uri.parse(url)
                // The path must match exactly, so a trailing slash or a subpath is not caught
                // here.
                if (isHttpScheme(
                        uri.scheme
                    ) && uri.path == "/auth"
                ) {
                    var originalUrl: String? = null
                    // queryParamsのnextから遷移先URLを組み立てる
                    val next = uri.getQueryParameter("next")
                    // Example: next "_,/shop/item" loses the "_," prefix and becomes https plus
                    // the original_url_domain host plus "/shop/item". Next ",/cart" loses "," and
                    // gives the path "/cart". A next of only "_," strips to blank, so originalUrl
                    // stays null.
                    if (next != null && next.isNotBlank()) {
                        val originUrl = next
                            .removePrefix("_,")
                            .removePrefix(",")
                        if (originUrl.isNotBlank()) {
                            val locationUrl =
                                Uri.Builder()
                            locationUrl.scheme("https")
                            locationUrl.authority(
                                ResourceUtils.getString(R.string.original_url_domain)
                            )
                            locationUrl.path(originUrl)
                            originalUrl = locationUrl.build().toString()
                        }
                    }
                    // Only regular accounts fetch tokens, and only when no fetch has just been
                    // started. Other account states, and a repeated /auth, reset the flag and open
                    // the login screen.
                    if (AccountManager.isRegular() && !isLoginFlow) {
                        isLoginFlow = true
                        getSsoTokens(view, originalUrl)
                    } else {
                        isLoginFlow = false
                        moveToLoginPage(originalUrl)
                    }
                    // Returning true stops the WebView from loading /auth itself in both branches.
                    return true
                }

                // Applies only while the account is regular or provisional. Otherwise this URL
                // falls through to the later checks and, in the end, the default loading.
                if (isHttpScheme(
                        uri.scheme
                    ) && uri.path == "/app/member/authenticate"
                    && (AccountManager.isRegular() || AccountManager.isProvisonal())
                ) {
                    var originalUrl: String? = null
                    // queryParamsのoriginUrlから遷移先URLを組み立てる
                    val next = uri.getQueryParameter("originUrl")
                    // Unlike /auth, no prefix is stripped, and a whitespace-only value still
                    // builds a URL.
                    if (next != null && next != "") {
                        val locationUrl =
                            Uri.Builder()
                        locationUrl.scheme("https")
                        locationUrl.authority(
                            ResourceUtils.getString(R.string.original_url_domain)
                        )
                        locationUrl.path(next)
                        originalUrl = locationUrl.build().toString()
                    }
                    // This path does not touch isLoginFlow, so repeated catches here each start a
                    // fetch unless loading blocks it.
                    getSsoTokens(view, originalUrl)
                    return true
                }

                if (isHttpScheme(
                        uri.scheme
                    ) && uri.path == "/member/register-customer"
                ) {
                    // Each parameter is read even when absent; getQueryParameter gives null for a
                    // missing one.
                    val op = uri.getQueryParameter("op")
                    val cardId = uri.getQueryParameter("cardId")
                    val validationCode = uri.getQueryParameter("validationCode")
                    val sess = uri.getQueryParameter("sess")
                    // A non-blank sess replaces the ssi of the stored original response. Nothing
                    // happens when no response is stored yet.
                    if (sess != null && sess.isNotBlank()) {
                        val originalResponse = prefs.getOriginalResponse()
                        originalResponse?.let {
                            it.ssi = sess
                            prefs.setOriginalResponse(it)
                        }
                    }
                    // Only op=registerComplete with both cardId and validationCode non-blank is
                    // caught. Every other combination lets the page load normally, because nothing
                    // returns true.
                    if (op != null && op.isNotBlank()) {
                        if (op == "registerComplete") {
                            // 登録完了の場合、アプリログインを行う
                            if (cardId != null && cardId.isNotBlank()) {
                                if (validationCode != null && validationCode.isNotBlank()) {
                                    // アプリログイン
                                    registerAccount(
                                        view,
                                        AuthenticateApi.Parameters(cardId, validationCode)
                                    )
                                    return true
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // A parse or build failure is logged as a warning, and the URL then goes on to the
                // custom-scheme check.
                MGReLogger.w(e)
            }
        }
        // This check also covers non-EC URLs, so tracking links work on any page.
        val uri = Uri.parse(url)
        if (uri.scheme == ResourceUtils.getString(R.string.firebase_webview_scheme)) {
            // 戻り値をtrueにして、別ハンドリングであることをブラウザに通知する
            faTrackingFromWeb(view, uri.host, uri)
            return true
        }
        // WebView本体に委譲する
        return super.onOverrideUriLoading(view, url)
    }

    /**
     * WebViewからの情報を処理する
     *
     * @param message Webからのメッセージ(JSON)
     * @param view Web画面
     */
    override fun postMessage(message: String, view: WebView?): Boolean {
        // Expects JSON such as {"name":"updateCart","content":{"itemCount":3}}. The content is
        // read as text and parsed again, so it may be a nested object or a string that holds JSON.
        MGReLogger.d("postMessage: $message")
        // ActivityからCartFragmentをremove対応
        val activity = MGReViewUtils.getActivity(view?.context)
        // The cart fragment is removed for every message, whatever its name and even when it is
        // not valid JSON.
        CartManager.removeCartFragment(activity)

        // Each helper parses the message again on its own and returns null if any level is
        // missing.
        val name = getName(message)
        val itemCount = getItemCount(message)

        if (name == KEY_NAME_UPDATE_CART) {
            if (!itemCount.isNullOrBlank()) {
                try {
                    // A value such as "3.0" or "abc" fails toInt and is only logged. The method
                    // still returns false on the next line.
                    CartManager.updateCount(itemCount.toInt())
                } catch (e: Exception) {
                    MGReLogger.e(e)
                }
                // A blank or missing itemCount skips this return and falls through to the
                // sendScreen check, which cannot match, so the result is false anyway.
                return false
            }
        }

        if (name == KEY_NAME_SEND_SCREEN) {
            val screenName = getScreenName(message)
            val screenClass = getScreenClass(message)

            // Both screenName and screenClass must be non-blank before a screen view is sent.
            if (!screenName.isNullOrBlank()) {
                if (!screenClass.isNullOrBlank()) {
                    sendScreen(screenName, screenClass)
                }
            }
        }

        return false
    }

    /**
     * Returns null when the message is not JSON or has no "name" key, so postMessage then matches
     * no branch.
     */
    private fun getName(json: String): String? {
        try {
            val result = JSONObject(json)
            return result.getString(KEY_NAME)
        } catch (e: Exception) {
            MGReLogger.d(e)
        }

        return null
    }

    /**
     * Both the "content" level and its itemCount must be present; with org.json's getString a
     * numeric count comes back as its text, e.g. "3".
     */
    private fun getItemCount(json: String): String? {
        try {
            val result = JSONObject(json)
            val content = result.getString(KEY_CONTENT)
            val jsonContent = JSONObject(content)
            return jsonContent.getString(KEY_ITEM_COUNT)
        } catch (e: Exception) {
            MGReLogger.d(e)
        }

        return null
    }

    /**
     * Same two-level lookup as getItemCount, for screenName.
     */
    private fun getScreenName(json: String): String? {
        try {
            val result = JSONObject(json)
            val content = result.getString(KEY_CONTENT)
            val jsonContent = JSONObject(content)
            return jsonContent.getString(KEY_SCREEN_NAME)
        } catch (e: Exception) {
            MGReLogger.d(e)
        }

        return null
    }

    /**
     * Same two-level lookup, for screenClass.
     */
    private fun getScreenClass(json: String): String? {
        try {
            val result = JSONObject(json)
            val content = result.getString(KEY_CONTENT)
            val jsonContent = JSONObject(content)
            return jsonContent.getString(KEY_SCREEN_CLASS)
        } catch (e: Exception) {
            MGReLogger.d(e)
        }

        return null
    }

    /**
     * A null scheme, such as from a relative URL, is not http.
     */
    private fun isHttpScheme(scheme: String?): Boolean {
        return scheme == "http" || scheme == "https"
    }

    /**
     * With SINGLE_TOP and CLEAR_TOP, an AccountConnectionActivity already in the task is brought
     * forward and the activities above it are closed. No activity starts when currentActivity is
     * null.
     */
    private fun moveToLoginPage(originUrl: String?) {
        val intent = AccountConnectionActivity.createIntent(null, originUrl)
        intent.flags =
            Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
        val activity = MyApplication.getInstance().currentActivity
        activity?.startActivity(intent)
    }

    /**
     * URLのドメインがECドメインと一致するかチェックする
     *
     * @param checkUrl 判定するurl
     * @return 受け取ったURLがECドメインと一致する場合true
     */
    fun isMatchEcDomain(checkUrl: String?): Boolean {
        // Null, a missing domain setting and an empty website list all give false.
        if (checkUrl == null) {
            return false
        }
        var result = false
        val mgreSetting: WebViewDomainSetting? =
            MGReSsoUtils.getWebViewDomainSetting(MyApplication.getAppContext())
        val websiteList = mgreSetting?.websites
        if (!websiteList.isNullOrEmpty()) {
            for (website in websiteList) {
                // The loop stops at the first website whose host matches.
                if (MGReWebViewUtil.isSameDomain(checkUrl, website.host)) {
                    result = true
                    break
                }
            }
        }
        return result
    }

    /**
     * ssoTokenを取得してSSO設定を保存し、WebViewを読み込み直す
     */
    private fun getSsoTokens(view: WebView, loadUrl: String?) {
        // Returns without a request while loading is true, so a second catch during a fetch is
        // dropped, not queued.
        if (loading) return
        ssoTokensApiService.get()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiResponseSingleContentSimpleObserver<SsoTokens, ApiResponse<SsoTokens>>(
                this
            ) {
                override fun onRequestSuccess(content: SsoTokens) {
                    // The original response is saved before the SSO settings, and each time a
                    // response arrives.
                    prefs.setOriginalResponse(content.originalResponse)
                    content.sso?.let {
                        // When the response has no sso list, the SSO settings saved earlier stay
                        // as they were.
                        prefs.ssoSettings = it.map { it.toMGReSso() }
                    }

                    // With no target URL, the current page is loaded again with the new SSO data
                    // if it is on an EC domain. Otherwise a plain reload is done.
                    if (loadUrl.isNullOrBlank()) {
                        if (isMatchEcDomain(view.url) && content.sso != null && view.url != null) {
                            view.url?.let { viewUrl ->
                                view.loadUrlWithSso(viewUrl, content.sso!!.map {
                                    it.toMGReSso()
                                })
                            }
                        } else {
                            view.reload()
                        }
                    } else {
                        // With a target URL, the SSO data is applied only to EC-domain targets;
                        // any other target gets a plain loadUrl.
                        if (isMatchEcDomain(loadUrl) && content.sso != null) {
                            view.loadUrlWithSso(loadUrl, content.sso!!.map {
                                it.toMGReSso()
                            })
                        } else {
                            view.loadUrl(loadUrl)
                        }
                    }
                }

                // Only INVALID_ACCOUNT API errors show a dialog; every other failure is just
                // logged and the WebView stays on its page.
                override fun onRequestError(error: MGReError) {
                    MGReLogger.w(error)
                    if (error is MGReAPIError) {
                        if (error.id == MGReAPIErrorCase.INVALID_ACCOUNT) {
                            // アカウント無効の場合
                            showLogoutAlert(MGReErrorUtil.getErrorMessage(error), view)
                        }
                    }
                }
            })
    }

    /**
     * Sends the cardId and validationCode from the registration-complete URL. Like getSsoTokens,
     * it does nothing while loading is true.
     */
    private fun registerAccount(view: WebView, parameters: AuthenticateApi.Parameters) {
        if (loading) return
        authenticateService.authenticate(parameters)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                ApiResponseSingleContentSimpleObserver<Authenticate, ApiResponse<Authenticate>>(
                    this
                ) {
                override fun onRequestSuccess(ret: Authenticate) {
                    // When saveAccount returns false, the generic error message is shown instead
                    // of the server's.
                    if (AccountManager.getInstance().saveAccount(ret)) {
                        // The REGULAR status event is posted before the marketing SDK setup and
                        // device-token registration.
                        RxEventBus.post(AccountStatusChangeEvent(AccountStatus.REGULAR))
                        /** 認証が通ったあとのイベント群 */
                        MarketingCloudManager().initSdk(MyApplication.getAppContext())
                        MarketingCloudManager().setContactKey()
                        // The success dialog appears only after device-token registration reports
                        // completion.
                        registerDeviceToken(view)
                    } else {
                        showRegisterErrorAlert(ResourceUtils.getString(R.string.error_general), view)
                    }
                }

                override fun onRequestError(error: MGReError) {
                    showRegisterErrorAlert(MGReErrorUtil.getErrorMessage(error), view)
                }
            })
    }

    /**
     * onComplete is the only callback given, and it is what opens the success dialog.
     */
    fun registerDeviceToken(view: WebView) {
        RegisterDeviceTokenManager(object : RegisterDeviceTokenManager.RegisterDeviceTokenListener {
            override fun onComplete() {
                showRegisterSuccessAlert(view)
            }
        }).registerDeviceToken()
    }

    /**
     * WebViewからの遷移によるアプリログインに失敗した場合に表示する
     */
    fun showRegisterErrorAlert(message: String, view: WebView) {
        // OK opens the login screen with no return URL; the negative button does nothing.
        val dialog = AlertDialogFragment.newInstance(
            message,
            object : AlertDialogFragment.DialogListener {
                override fun onPositiveButtonClick() {
                    moveToLoginPage(null)
                }

                override fun onNegativeButtonClick() {}
            }
        )
        // The dialog cannot be cancelled, so the user must press a button. It is shown only when
        // the view's activity is a FragmentActivity; otherwise it is skipped without notice.
        dialog.isCancelable = false
        (MGReViewUtils.getActivity(view) as? FragmentActivity)?.supportFragmentManager?.let { dialog.showDialog(it, dialog.tag) }
    }

    /**
     * WebViewからの遷移による会員登録が完了した場合に表示する
     * OKボタンを押下時にMainActivityへ遷移する
     */
    fun showRegisterSuccessAlert(view: WebView) {
        // Same display rules as the error dialog; OK leads to the main screen.
        val dialog = AlertDialogFragment.newInstance(
            ResourceUtils.getString(R.string.account_registered),
            object : AlertDialogFragment.DialogListener {
                override fun onPositiveButtonClick() {
                    showMainPage(view)
                }

                override fun onNegativeButtonClick() {}
            }
        )

        dialog.isCancelable = false
        (MGReViewUtils.getActivity(view) as? FragmentActivity)?.supportFragmentManager?.let { dialog.showDialog(it, dialog.tag) }
    }

    /**
     * MainActivityへ遷移する
     */
    private fun showMainPage(view: WebView) {
        (MGReViewUtils.getActivity(view) as? FragmentActivity)?.let {
            // NEW_TASK with CLEAR_TASK removes the whole current task, so Back cannot return to
            // the registration page.
            MyApplication.getInstance().activityLocator.getMainActivityIntent().apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                // Marks the intent so MainActivity shows its location dialog first.
                MainActivity.setShowLocationDialogFirst(this)
                it.startActivity(this)
            }
        }
    }

    /**
     * Shown when SSO token fetching fails with INVALID_ACCOUNT; OK forces logout and the negative
     * button does nothing.
     */
    fun showLogoutAlert(message: String, view: WebView) {
        val dialog = AlertDialogFragment.newInstance(
                message,
                object : AlertDialogFragment.DialogListener {
                    override fun onPositiveButtonClick() {
                        forcedLogout(view)
                    }

                    override fun onNegativeButtonClick() {}
                }
        )
        dialog.isCancelable = false
        (MGReViewUtils.getActivity(view) as? FragmentActivity)?.supportFragmentManager?.let { dialog.showDialog(it, dialog.tag) }
    }

    private fun forcedLogout(view: WebView) {
        (MGReViewUtils.getActivity(view) as? FragmentActivity)?.let {
            // Account data is cleared before the starting activity launches, so it opens in the
            // logged-out state.
            AccountManager.getInstance().onLogout()
            MGReBaseApplication.getInstance().activityLocator.getStartingActivityIntent().apply {
                // The current activity is finished, and the starting activity opens with CLEAR_TOP
                // over whatever stays in the task.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                it.finish()
                it.startActivity(this)
            }
        }
    }

    /**
     * The GA manager is given no first argument; the screen name may be null, but the class is
     * always set.
     */
    private fun sendScreen(faScreenName: String? = null, screenClass: String) {
        val faScreenClass = FaScreenClass(screenClass)
        gaManager.trackingPage(null, faScreenName, faScreenClass)
    }

    /**
     * WebView内のtackingCodeで送るデータをFirebaseAnalyticsへ投げる
     */
    private fun faTrackingFromWeb(view: WebView, eventName: String?, uri: Uri) {
        // Without a query nothing is sent, even when the event name is present.
        val queryString = uri.query
        if (queryString != null) {
            val faAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(view.context)
            // この形式(key1$$value1@@key2$$value2@@)の文字列クエリをMapにする
            val queries = getFAQueryMap(queryString)

            val eventItem = Bundle()
            val itemList = linkedMapOf<String, Bundle>()
            for (key in queries.keys) {
                // Example query
                // p_currency$$JPY@@p_value$$1200@@p_items_7_price$$100@@up_rank$$gold gives
                // currency "JPY", value 1200.0, items [{price:100.0}] and user property rank=gold.
                // Keys with neither prefix are ignored.
                if (key.startsWith("p_")) {
                    // 後半の文字列(event対象)
                    val trimKey = key.substring(2)
                    if (trimKey == "value") {
                        // 特殊対応: 値をDoubleとして格納
                        try {
                            // A non-numeric value is logged and left out of the event entirely.
                            eventItem.putDouble(trimKey, queries[key]!!.toDouble())
                        } catch (e: Exception) {
                            MGReLogger.d(e)
                        }
                        continue
                    }
                    if (trimKey.startsWith("items_")) {
                        // itemデータの処理, 下記のような形でItemBundleが出来上がる
                        // itemBundle = [12345:[name:name,price:100,...], 23456:[name:name,price:200,...]]
                        try {
                            // Trace for trimKey "items_7_price": itemKey is "7_price" and
                            // indexOf("_") is 1, so itemId is "7" and childKey is "price". A key
                            // with no underscore gives substring(0, -1), which throws, so that
                            // pair is skipped.
                            val itemKey = trimKey.substring(6)
                            val itemKeyFirstKey = itemKey.indexOf("_") + 1
                            val itemId = itemKey.substring(0, itemKeyFirstKey - 1)
                            val childKey = itemKey.substring(itemKeyFirstKey)
                            val targetItem = itemList[itemId] ?: Bundle()

                            targetItem.apply {
                                if (isDoubleKey(childKey)) {
                                    // The string is stored first, so if the number cannot be
                                    // parsed, the item keeps the text value under the same key.
                                    putString(childKey, queries[key])
                                    try {
                                        // Double値で上書き
                                        putDouble(childKey, queries[key]!!.toDouble())
                                    } catch (e: Exception) {
                                        MGReLogger.d(e)
                                    }
                                } else {
                                    putString(childKey, queries[key])
                                }
                            }

                            // The linked map keeps item ids in the order they are first met while
                            // iterating the HashMap from getFAQueryMap, not the order of the
                            // query.
                            itemList[itemId] = targetItem
                        } catch (e: Exception) {
                            MGReLogger.d(e)
                        }
                        continue
                    }

                    // プロパティトラッキングのEventデータ格納
                    eventItem.putString(key.substring(2), queries[key])
                } else if (key.startsWith("up_")) {
                    val userId = key.substring(3)
                    // userProperty処理
                    faAnalytics.setUserProperty(userId, queries[key])
                }
            }

            // ItemBundleをeventItemのitemsに格納
            if (itemList.size > 0) {
                // Each item is its own Bundle inside the "items" array.
                eventItem.putParcelableArray("items", itemList.values.toTypedArray())
            }

            // User properties have already been set above even when the event name is empty and no
            // event is logged.
            if (eventName != null && eventName.isNotEmpty()) {
                faAnalytics.logEvent(eventName, eventItem)
            }
        }
    }

    /**
     * Only these child keys are stored as doubles; all other item fields stay strings.
     */
    private fun isDoubleKey(key: String): Boolean {
        return key == "price" || key == "quantity" || key == "value"
    }

    private fun getFAQueryMap(query: String): Map<String, String> {
        val queries = Regex("@@").split(query)

        val map = HashMap<String, String>()
        for (param in queries) {
            // The character class makes each $ literal, so this splits on the two-character
            // sequence $$.
            val keyVal = Regex("[$][$]").split(param)
            if (keyVal.size >= 2) {
                val key = keyVal[0]
                val value = keyVal[1]
                map[key] = value
            }
        }

        return map
    }

    /**
     * Keeps the stored ssi and the saved SSO cookie lists matched to the cookies the WebView
     * currently holds for an EC URL.
     */
    private fun updateCookies(url: String) {
        if (isMatchEcDomain(url)) {
            val cookieManager = CookieManager.getInstance()
            // Cookieが存在しない場合はnullが返る
            val cookies = cookieManager.getCookie(url) ?: return
            for (element in cookies.split(";")) {
                // With limit 2, an "=" inside the value is kept: "ssi=a=b" gives the name ssi and
                // the value a=b. A part with no "=" is skipped.
                val dataList: List<String> = element.split("=", limit = 2)
                if (dataList.isNotEmpty() && dataList.size == 2) {
                    val cookieName = dataList[0].trim()
                    val cookieValue = dataList[1]
                    if (cookieValue.isBlank()) continue

                    if (cookieName == "ssi") {
                        val originalResponse = prefs.getOriginalResponse()
                        originalResponse?.let {
                            // The original response is written only when the ssi value changed,
                            // and only if one is already stored.
                            if (it.ssi != cookieValue) {
                                it.ssi = cookieValue
                                prefs.setOriginalResponse(it)
                            }
                        }
                    }

                    // Both cookie names rebuild the full SSO list. Entries for other hosts are
                    // copied unchanged, and the result is saved through prefs.
                    if (cookieName == "ssi" || cookieName == "dsi") {
                        SharedPreferencesManager.getInstance().ssoSettings?.let {
                            val updateConfigs = mutableListOf<MGReSso>()
                            for (sso in it) {
                                // The match is on the exact host of the page URL, so subdomains
                                // have their own entries.
                                if (sso.domain == Uri.parse(url).host) {
                                    val updateCookies = mutableListOf<MGReCookie>()
                                    var needUpdate = false
                                    if (sso.cookies.isNotEmpty()) {
                                        for (preCookie in sso.cookies) {
                                            // A cookie with the same name gets the new value and
                                            // keeps all of its other attributes.
                                            if (preCookie.name == cookieName) {
                                                needUpdate = true
                                                val updateCookie = MGReCookie(
                                                    preCookie.domain,
                                                    preCookie.name,
                                                    cookieValue,
                                                    preCookie.path,
                                                    preCookie.expires,
                                                    preCookie.maxAge,
                                                    preCookie.secure,
                                                    preCookie.httpOnly,
                                                    preCookie.sameSite
                                                )
                                                updateCookies.add(updateCookie)
                                            } else {
                                                updateCookies.add(preCookie)
                                            }
                                        }
                                    }
                                    // If the entry had no cookie with this name, a new one is
                                    // added with path "/", secure set and no domain.
                                    if (!needUpdate) {
                                        val mgreCookie = MGReCookie(
                                            domain = null,
                                            name = cookieName,
                                            value = cookieValue,
                                            path = "/",
                                            secure = true
                                        )
                                        updateCookies.add(mgreCookie)
                                    }
                                    val updateConfig = MGReSso(
                                        sso.domain,
                                        sso.queryParameters,
                                        sso.headers,
                                        updateCookies
                                    )
                                    updateConfigs.add(updateConfig)
                                } else {
                                    updateConfigs.add(sso)
                                }
                            }
                            // The list is written back even when no entry matched the host; in
                            // that case it holds the same entries as before.
                            prefs.ssoSettings = updateConfigs
                        }
                    }
                }
            }
        }
    }

    /**
     * Required by ApiReceiver. Both API methods return early while it is true; this class only
     * reads it and passes itself to the response observers.
     */
    override var loading = false

    /**
     * JSON keys and name values read from postMessage payloads.
     */
    companion object {
        private const val KEY_NAME = "name"
        private const val KEY_CONTENT = "content"
        private const val KEY_ITEM_COUNT = "itemCount"
        private const val KEY_NAME_UPDATE_CART = "updateCart"
        private const val KEY_NAME_SEND_SCREEN = "sendScreen"
        private const val KEY_SCREEN_NAME = "screenName"
        private const val KEY_SCREEN_CLASS = "screenClass"
    }
}
