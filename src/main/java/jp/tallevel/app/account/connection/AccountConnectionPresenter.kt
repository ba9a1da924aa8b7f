/*
 * Drives the account-connection screen: it presets the input fields, checks the entered ID and
 * password, and signs the user in. Sign-in goes through the login API. When SSO with auto-code
 * authentication is on, cookies are cleared first and the authenticate API is used instead. Both
 * request paths share one success chain: save the account, start the Marketing Cloud SDK, store
 * the first-brand-list flag, update the cart, then register the push token. Only the token step's
 * completion callback tells the view that the connection succeeded.
 */
package jp.tallevel.app.account.connection

import android.webkit.CookieManager
import jp.tallevel.api.di.kotlin.SchedulerProvider
import jp.tallevel.api.di.kotlin.SchedulerProviderInterface
import jp.tallevel.api.handler.kotlin.ApiResponseSingleContentObserver
import jp.tallevel.api.repository.ApiServiceFactory
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.app.MyApplication
import jp.tallevel.app.R
import jp.tallevel.app.account.saveAccount
import jp.tallevel.app.account.saveFutureShopSecret
import jp.tallevel.app.api.repository.AuthenticateApi
import jp.tallevel.app.api.repository.LoginApi
import jp.tallevel.app.datamodel.Login
import jp.tallevel.app.datamodel.util.LoginResultUtils
import jp.tallevel.app.domain.model.AuthenticationType
import jp.tallevel.app.manager.MarketingCloudManager
import jp.tallevel.app.service.cart.CartManager
import jp.tallevel.core.RetryAction
import jp.tallevel.core.error.MGReError
import jp.tallevel.core.error.MGReErrorUtil
import jp.tallevel.core.error.api.MGReAPIError
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.ui.ApiErrorReceiver
import jp.tallevel.walkthrough.kotlin.manager.RegisterDeviceTokenManager
import jp.tallevel.webview.datamodel.ec.FutureShopSecret
import jp.tallevel.webview.ec.FutureShopUtils

/**
 * Each collaborator has a default from a factory or singleton, so a caller can pass only the view;
 * passing other instances replaces them.
 */
@Deprecated("Use AccountConnectionStandardPresenter or AccountConnectionEnterprisePresenter")
class AccountConnectionPresenter(
    override val view: AccountConnectionContract.View,
    private val schedulers: SchedulerProviderInterface = SchedulerProvider,
    private val loginService: LoginApi = ApiServiceFactory.createServiceFor(LoginApi::class.java),
    private val authenticateService: AuthenticateApi = ApiServiceFactory.createServiceFor(AuthenticateApi::class.java),
    private val accountManager: AccountManager = AccountManager.getInstance(),
    private val prefs: SharedPreferencesManager = SharedPreferencesManager.getInstance(),
    private val cookieManager: CookieManager = CookieManager.getInstance()
) : AccountConnectionContract.Presenter {

    /* -----------------------------------------------------------------------------------
     * Public methods: Lifecycle
     * ----------------------------------------------------------------------------------
     */

    override fun onViewCreated() {
        view.setupViews()

        if (FutureShopUtils.useFutureShopSso) {
            // SSO利用時は、保存済みの紐付け情報からメールアドレスを取得、設定する.
            prefs.getFutureShopSecret()?.mailaddr?.apply(view::presetMailAddressField)
        }
        // When both branches apply, the old secret's mail address is set after the SSO one and so
        // replaces it in the field.
        if (!accountManager.isAuthorized) {
            // 未認証の場合は、以前の紐付け情報のIDとパスワードをプリセットする
            prefs.getOldFutureShopSecret()?.run {
                view.presetMailAddressField(mailaddr)
                view.presetPasswordField(password)
            }
        }

    }

    /* -----------------------------------------------------------------------------------
     * Public methods: Contract implement
     * ----------------------------------------------------------------------------------
     */

    override val apiErrorReceiver: ApiErrorReceiver = view as ApiErrorReceiver

    /**
     * Guard read by login and authenticate: while it is true, both return without sending a
     * request or touching the view.
     */
    override var loading: Boolean = false

    override fun newAccount() {
        // Cookieの破棄待ちの上に遷移する.
        if (FutureShopUtils.useFutureShopSso) {
            // Navigation runs only inside the removal callback, after flush has written the
            // cleared cookie store, so the next screen does not start with the old session
            // cookies.
            cookieManager.removeAllCookies {
                cookieManager.flush()
                view.moveToNewAccountConnection()
            }
        } else {
            view.moveToNewAccountConnection()
        }
    }

    override fun register(id: String, password: String) {
        view.sendLoginButtonTapEvent()

        val errors = ArrayList<String>()
        if (id.isBlank()) errors.add(ResourceUtils.getString(R.string.account_connection_id))
        if (password.isBlank()) errors.add(ResourceUtils.getString(R.string.account_connection_password))
        if (errors.isNotEmpty()) {
            // With both fields blank, the two labels are joined as "<ID label>と<password label>"
            // and the suffix string is appended; with one blank, only that label is used.
            val message = "${errors.joinToString("と")}${ResourceUtils.getString(R.string.account_connection_missing_error_message_suffix)}"
            view.showAlert(message)
            return
        }

        // The SSO branch needs both flags; otherwise the credentials go to the login API even when
        // SSO is on.
        if (FutureShopUtils.useFutureShopSso && AuthenticationType.authenticationType.isAutoCode()) {
            val futureShopSecret = FutureShopSecret(id, password)

            // ログインが通っていない場合には認証フェイズに移行,
            // ログイン済みの場合には紐付けのみを行ってメイン画面に移行する
            // Cookieを破棄した上で処理する.
            cookieManager.removeAllCookies {

                // Runs in the cookie-removal callback. An unauthorized user goes through
                // authenticate, while an authorized one only has the FutureShop secret stored and
                // then moves to main.
                if (!AccountManager.isAuthorized) {
                    authenticate(futureShopSecret)
                } else {
                    // すでに認証済のIDの場合は、FutureShopのアカウント紐付けのみを行う
                    val saved = AccountManager.getInstance().saveFutureShopSecret(futureShopSecret)
                    // A failed save hides the progress indicator and shows a generic error instead
                    // of moving on.
                    if (!saved) {
                        view.showProgress(false)
                        view.showAlert(ResourceUtils.getString(R.string.error_general))
                    } else {
                        view.moveToMain()
                    }
                }
            }
        } else {
            // その他の連携方式の場合は、通常の処理
            login(LoginApi.LoginParameters(id, password))
        }
    }

    override fun passwordReminder() {
        view.moveToAccountConnectionPasswordRemainder()
    }

    override fun onClickGuestStart() {
        // Guest start uses the same authenticate path with no FutureShop secret.
        authenticate(null)
    }

    override fun onClickHelp() {
        view.moveToHelpPage()
    }

    /* -----------------------------------------------------------------------------------
     * Private methods
     * ----------------------------------------------------------------------------------
     */

    /**
     * ログイン.
     * @param parameters リクエストパラメータ.
     */
    private fun login(parameters: LoginApi.LoginParameters) {
        if (loading) return

        view.showProgress(true)

        // The request runs on the io scheduler and results arrive on the main thread, since every
        // callback updates the view.
        loginService.login(parameters)
            .observeOn(schedulers.mainThread())
            .subscribeOn(schedulers.io())
            .subscribe(object : ApiResponseSingleContentObserver<Login, ApiResponse<Login>>(this) {
                override fun onRetryAction(): RetryAction {
                    // A retry sends the same parameters through login again, so the loading guard
                    // also applies to it.
                    return RetryAction { login(parameters) }
                }

                override fun onRequestSuccess(content: Login) {
                    view.showProgress(false)

                    // ログイン・登録しましたのイベントを送信する.
                    view.sendLoginSucceededEvent(content.newUser)

                    // Built from the response and the submitted parameters; the authenticate path
                    // passes null here instead.
                    val loginResult = LoginResultUtils.toLoginResult(content, parameters)

                    val accountManager = AccountManager.getInstance()

                    // If saving fails the chain stops here: no SDK setup, cart update or token
                    // registration, and the user stays on this screen with a generic alert.
                    if (!accountManager.saveAccount(content, loginResult)) {
                        view.showAlert(ResourceUtils.getString(R.string.error_general))
                        return
                    }

                    // Marketing Cloud SDKを初期化する.
                    MarketingCloudManager().initSdk(MyApplication.appContext)
                    MarketingCloudManager().setContactKey()

                    // content.newUser is stored as the first-brand-list flag, so it is true only
                    // for a newly registered user.
                    prefs.setFirstBrandListShow(content.newUser)

                    CartManager.update()

                    // リモートプッシュ通知のトークンを登録した後、遷移する.
                    registerDeviceToken(true)
                }

                override fun onRequestError(error: MGReError) {
                    view.showProgress(false)
                    // Only API errors count as a login failure for the event and alert; any other
                    // error is left to the base observer's handling.
                    if (error is MGReAPIError) {
                        // ログインに失敗しましたのイベントを送信する.
                        view.sendLoginFailedEvent()
                        view.showAlert(MGReErrorUtil.getErrorMessage(error))
                    } else {
                        super.onRequestError(error)
                    }
                }
            })
    }

    private fun authenticate(futureShopSecret: FutureShopSecret?) {
        if (loading) return

        view.showProgress(true)

        // Sends no credentials; the same request serves the guest start and the SSO path for
        // unauthorized users.
        authenticateService.authenticate()
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.mainThread())
            .subscribe(object : ApiResponseSingleContentObserver<Login, ApiResponse<Login>>(this) {

                override fun onRetryAction(): RetryAction {
                    // A retry reuses the same secret argument, null for a guest start.
                    return RetryAction { authenticate(futureShopSecret) }
                }

                override fun onRequestSuccess(content: Login) {
                    view.showProgress(false)

                    // ログイン・登録しましたのイベントを送信する.
                    view.sendLoginSucceededEvent(content.newUser)

                    // This path has no login parameters, so null is passed.
                    val loginResult = LoginResultUtils.toLoginResult(content, null)
                    val accountManager = AccountManager.getInstance()
                    // Same stop-on-failure rule as in login: nothing after this runs when the
                    // account cannot be saved.
                    if (!accountManager.saveAccount(content, loginResult)) {
                        view.showAlert(ResourceUtils.getString(R.string.error_general))
                        return
                    }

                    // Marketing Cloud SDKを初期化する.
                    MarketingCloudManager().initSdk(MyApplication.appContext)
                    MarketingCloudManager().setContactKey()

                    prefs.setFirstBrandListShow(content.newUser)

                    CartManager.update()

                    // リモートプッシュ通知のトークンを登録した後、遷移する.
                    registerDeviceToken(true)
                }

                override fun onRequestError(error: MGReError) {
                    view.showProgress(false)
                    // Mirrors login: API errors send the failure event and alert, other errors go
                    // to the base observer.
                    if (error is MGReAPIError) {
                        // ログインに失敗しましたのイベントを送信する.
                        view.sendLoginFailedEvent()
                        view.showAlert(MGReErrorUtil.getErrorMessage(error))
                    } else {
                        super.onRequestError(error)
                    }
                }
            })
    }

    /**
     * リモートプッシュ通知のトークンを登録する.
     *
     * @param isLogin `true` ログイン.
     */
    private fun registerDeviceToken(isLogin: Boolean) {
        // The view changes only from onComplete. Both callers in this class pass true, so the
        // screen ends with accountConnectionSuccess rather than moveToMain.
        RegisterDeviceTokenManager(object : RegisterDeviceTokenManager.RegisterDeviceTokenListener {
            override fun onComplete() {
                view.showProgress(false)
                if (isLogin) {
                    view.accountConnectionSuccess()
                } else {
                    view.moveToMain()
                }
            }
        }).registerDeviceToken()
    }
}
