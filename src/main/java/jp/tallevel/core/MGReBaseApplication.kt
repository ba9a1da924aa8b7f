/*
 * Base application. Subclasses supply the locators, tab modules and tracking setup. onCreate
 * stores the instance for the companion accessors, creates the notification channel and registers
 * lifecycle callbacks. The callbacks keep the current activity and count started activities. When
 * the count falls to 0 the app is marked as in the background, and the next resumed activity
 * triggers onReturnToForeground.
 */
package jp.tallevel.core

import android.app.Activity
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.google.firebase.FirebaseApp
import jp.tallevel.ActivityLocator
import jp.tallevel.core.manager.ga.AdvancedGAManager
import jp.tallevel.core.manager.ga.GAManager
import jp.tallevel.core.manager.ga.GAManagerInterface
import jp.tallevel.core.ui.kotlin.StartupCancelSetting
import jp.tallevel.servicelocator.CustomLayoutLocator
import jp.tallevel.servicelocator.ItemServiceLocator
import jp.tallevel.servicelocator.MembershipServiceLocator
import jp.tallevel.servicelocator.SideMenuServiceLocator
import jp.tallevel.servicelocator.TenantApiServiceLocator
import jp.tallevel.servicelocator.WebViewServiceLocator
import jp.tallevel.walkthrough.kotlin.manager.RegisterDeviceTokenManager

// Runs the startup when the first non-StartupCancelSetting activity starts after a launch or a return to the front.
abstract class MGReBaseApplication : Application() {
    /**
     * Supplied by the subclass; other screens reach them through getInstance.
     */
    abstract val activityLocator: ActivityLocator
    abstract val customLayoutLocator: CustomLayoutLocator
    abstract val membershipServiceLocator: MembershipServiceLocator
    abstract val webViewLocator: WebViewServiceLocator
    abstract val itemLocator: ItemServiceLocator
    abstract val sideMenuLocator: SideMenuServiceLocator
    abstract val tenantApiLocator: TenantApiServiceLocator
    abstract var bottomNavigationModules: List<TabModule>

    // Set by createGAManager; until then nothing is sent.
    var gaManager: GAManager = GAManager()
    val advancedGaManager = AdvancedGAManager()

    /**
     * The last started or resumed activity. It is cleared only when that same activity stops, and
     * is null at launch.
     */
    var currentActivity: Activity? = null
        private set
    val currentActivityAsFragmentActivity: FragmentActivity?
        get() = currentActivity as? FragmentActivity

    /**
     * True when there is an active network with readable capabilities; whether that network
     * reaches the internet is not checked.
     */
    val isOnline: Boolean
        get() {
            val manager = getSystemService(ConnectivityManager::class.java) ?: return false
            return manager.activeNetwork?.let { manager.getNetworkCapabilities(it) } != null
        }

    /**
     * Started minus stopped activities; 0 means no activity is visible.
     */
    private var startedActivityCount = 0
    private var isInBackground = false
    /**
     * True at launch and again after going to the background, so the first eligible activity start
     * runs the startup once.
     */
    private var isStartupPending = true

    abstract fun createGAManager()

    abstract fun initUriPageManager()

    abstract fun moveUriEvent(activity: Activity?, name: String?, id: String?)

    open fun onReturnToForeground(activity: Activity) {}

    open fun checkForceUpdate() {}

    open fun onStartup() {}

    /**
     * Skips the pending startup; going to the background makes it pending again.
     */
    fun cancelStartup() {
        isStartupPending = false
    }

    fun cancelNextStartup() = cancelStartup()

    fun updateDeviceToken() {
        RegisterDeviceTokenManager(object : RegisterDeviceTokenManager.RegisterDeviceTokenListener {
            override fun onComplete() {}
        }).registerDeviceToken()
    }

    override fun onCreate() {
        super.onCreate()
        // Set first, so the companion accessors work inside the calls below.
        application = this
        FirebaseApp.initializeApp(this)
        // NotificationChannel exists only from API 26, so older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java)?.createNotificationChannel(NotificationChannel(
                getString(R.string.notification_channel_1_id),
                getString(R.string.notification_channel_1_name),
                NotificationManager.IMPORTANCE_DEFAULT))
        }
        createGAManager()
        initUriPageManager()
        registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    private val lifecycleCallbacks = object : ActivityLifecycleCallbacks {
        override fun onActivityStarted(activity: Activity) {
            currentActivity = activity
            startedActivityCount++
            if (isStartupPending && activity !is StartupCancelSetting) {
                // Cleared before the calls, so a startup runs once per launch or return. E.g.
                // launching to the splash, a StartupCancelSetting, leaves the startup pending for
                // the next activity that is not one.
                isStartupPending = false
                checkForceUpdate()
                onStartup()
            }
        }

        // Back in front once resumed, when its fragments may be committed again.
        override fun onActivityResumed(activity: Activity) {
            currentActivity = activity
            if (isInBackground) {
                isInBackground = false
                onReturnToForeground(activity)
            }
        }

        override fun onActivityStopped(activity: Activity) {
            // Going from A to B starts B before A stops, so A's stop must not clear B.
            if (currentActivity === activity) {
                currentActivity = null
            }
            // A configuration change restarts the activity at once; the app stays in front.
            if (--startedActivityCount == 0 && !activity.isChangingConfigurations) {
                // Example: A starts (count 1) and B starts (2), then A stops (1); pressing home
                // stops B (0), so both flags are set.
                isInBackground = true
                isStartupPending = true
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    companion object {
        /**
         * Set in onCreate; any accessor read before that throws.
         */
        private lateinit var application: MGReBaseApplication

        fun getInstance(): MGReBaseApplication = application

        /**
         * JvmName renames the getter, since getInstance() above already takes that JVM name;
         * appContext below is renamed for the same reason.
         */
        @get:JvmName("instance")
        val instance: MGReBaseApplication
            get() = application

        @JvmStatic
        fun getAppContext(): Context = application

        @get:JvmName("appContext")
        val appContext: Context
            get() = application

        @JvmStatic
        fun getGAManagerInterface(): GAManagerInterface = application.gaManager
    }
}
