package jp.tallevel.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import jp.tallevel.app.account.saveAccount
import jp.tallevel.app.api.repository.LoginApi
import jp.tallevel.app.datamodel.util.LoginResultUtils
import jp.tallevel.api.repository.ApiServiceFactory
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.stub.server.StubServer
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Base of the app's tests: stubs/server seeded afresh, Rx io work run in place, the main looper idled by hand. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app: MyApplication get() = RuntimeEnvironment.getApplication() as MyApplication

    @Before
    fun seedServer() {
        StubServer.start()
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun resetRx() = RxJavaPlugins.reset()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs delayed main-looper work too, such as the splash's wait. */
    fun settle() = AppLauncher.settle(5)

    fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().get().also { idle() }

    /** The next activity the app started, or null. */
    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    /** Logs [loginId] in against stubs/server and stores the account as the login screen does. */
    fun signIn(loginId: String = "member01", password: String = "password01") {
        val parameters = LoginApi.LoginParameters(loginId, password)
        val login = ApiServiceFactory.createServiceFor(LoginApi::class.java).login(parameters).blockingGet().content!!
        AccountManager.saveAccount(login, LoginResultUtils.toLoginResult(login, parameters))
    }
}
