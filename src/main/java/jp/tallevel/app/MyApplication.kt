/*
 * Plugs this app's service locators, bottom tabs, analytics and URI routing into
 * MGReBaseApplication, and shows the force-update and popup results it gets back. MultiDex is
 * installed in attachBaseContext. onCreate starts the marketing SDK and may send an install event.
 * Each return to the foreground re-registers the device and refreshes the configuration and the
 * cart. moveUriEvent sends an id to the UriModelListeners registered in initUriPageManager, or
 * opens a name as a URI in a custom tab. The companion gives static access by casting the base
 * singleton.
 */
package jp.tallevel.app

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.multidex.MultiDex
import jp.co.lanches.engagementanalytics.EngagementAnalytics
import jp.tallevel.ActivityLocator
import jp.tallevel.app.account.AccountRegisterModule
import jp.tallevel.app.bottomtabs.CustomBrandModule
import jp.tallevel.app.bottomtabs.CustomContentsModule1
import jp.tallevel.app.bottomtabs.CustomItemModule
import jp.tallevel.app.bottomtabs.CustomMembershipModule
import jp.tallevel.app.delegate.ActivityLocatorDelegate
import jp.tallevel.app.delegate.CustomLayoutLocatorDelegate
import jp.tallevel.app.delegate.ItemServiceLocatorDelegate
import jp.tallevel.app.delegate.MembershipServiceLocatorDelegate
import jp.tallevel.app.delegate.SideMenuLocatorDelegate
import jp.tallevel.app.delegate.TenantApiLocatorDelegate
import jp.tallevel.app.delegate.WebViewServiceLocatorDelegate
import jp.tallevel.app.manager.AppConfigurationsManager
import jp.tallevel.app.manager.DeviceRegisterManager
import jp.tallevel.app.manager.ForceUpdateManager
import jp.tallevel.app.manager.ForceUpdateReceiver
import jp.tallevel.app.manager.MarketingCloudManager
import jp.tallevel.app.manager.PopupManager
import jp.tallevel.app.manager.PopupReceiver
import jp.tallevel.app.manager.ga.CustomizedGAManager
import jp.tallevel.app.service.cart.CartManager
import jp.tallevel.app.ui.dialog.ForceUpdateDialog
import jp.tallevel.app.ui.dialog.information.InformationDialog
import jp.tallevel.app.ui.dialog.news.NewsDialog
import jp.tallevel.app.webviewtab.CouponWebViewModule
import jp.tallevel.app.webviewtab.FavoriteWebViewModule
import jp.tallevel.brand.BrandModule
import jp.tallevel.contents.ContentsModule1
import jp.tallevel.contents.ContentsModule2
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.TabModule
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.core.manager.UriPageMoveManager
import jp.tallevel.core.manager.ga.EngagementAnalyticsUtil
import jp.tallevel.core.manager.ga.FirebaseAnalyticsClient
import jp.tallevel.core.toolkit.customtabsclient.ChromeCustomTabsHelper
import jp.tallevel.core.toolkit.customtabsclient.launchUri
import jp.tallevel.core.toolkit.log.EngagementAnalyticsLogger
import jp.tallevel.core.toolkit.log.MGReLogger
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.ui.util.UriModelListener
import jp.tallevel.coupon.CouponHistoryModule
import jp.tallevel.coupon.CouponModule
import jp.tallevel.datamodel.ForceUpdate
import jp.tallevel.datamodel.Information
import jp.tallevel.datamodel.News
import jp.tallevel.information.InformationModule
import jp.tallevel.item.ItemModule
import jp.tallevel.membership.LoginDeeplinkModule
import jp.tallevel.membership.MembershipModule
import jp.tallevel.servicelocator.CustomLayoutLocator
import jp.tallevel.servicelocator.ItemServiceLocator
import jp.tallevel.servicelocator.MembershipServiceLocator
import jp.tallevel.servicelocator.SideMenuServiceLocator
import jp.tallevel.servicelocator.TenantApiServiceLocator
import jp.tallevel.servicelocator.WebViewServiceLocator
import jp.tallevel.staffstart.StaffStartModule
import jp.tallevel.stampcard.StampCardModule
import jp.tallevel.store.StoreModule
import jp.tallevel.store.ui.favorite.kotlin.FavoriteStoreModule
import jp.tallevel.system.AppSettingsModule
import jp.tallevel.version.VersionModule
import jp.tallevel.webview.WebViewDeeplinkModule

class MyApplication : MGReBaseApplication(), ForceUpdateReceiver, PopupReceiver {
    var isSplashDone = false

    /**
     * Each locator override returns the same delegate object on every read, so there is no
     * per-call construction.
     */
    override val activityLocator: ActivityLocator
        get() = ActivityLocatorDelegate

    override val customLayoutLocator: CustomLayoutLocator
        get() = CustomLayoutLocatorDelegate

    override val membershipServiceLocator: MembershipServiceLocator
        get() = MembershipServiceLocatorDelegate

    override val webViewLocator: WebViewServiceLocator
        get() = WebViewServiceLocatorDelegate

    override val itemLocator: ItemServiceLocator
        get() = ItemServiceLocatorDelegate

    override val sideMenuLocator: SideMenuServiceLocator
        get() = SideMenuLocatorDelegate

    override val tenantApiLocator: TenantApiServiceLocator
        get() = TenantApiLocatorDelegate

    /**
     * The list is rebuilt on every read, so the last tab follows the configuration at read time:
     * CustomBrandModule when brand is enabled, otherwise CustomItemModule. The setter discards the
     * assigned value, so assignments have no effect.
     */
    override var bottomNavigationModules: List<TabModule>
        get() {
            val itemOrBrandModule: TabModule = if (AppConfigurationsManager.isBrandEnableByConfig()) {
                CustomBrandModule.get()
            } else {
                CustomItemModule.get()
            }
            return listOf(
                CustomContentsModule1.get(),
                FavoriteWebViewModule.get(),
                CustomMembershipModule,
                CouponWebViewModule.get(),
                itemOrBrandModule
            )
        }
        set(value) {
            // nothing to do
        }

    /**
     * super.onCreate() runs first. sendInstallEventIfNeeded reads customizedGAManager, which casts
     * the base's GA manager, so that manager must already be set (as createGAManager does) before
     * this line runs.
     */
    override fun onCreate() {
        super.onCreate()

        MarketingCloudManager().initSdk(applicationContext)

        sendInstallEventIfNeeded()
        migrateIfNeeded()
    }

    override fun attachBaseContext(context: Context) {
        super.attachBaseContext(context)
        // Installed in attachBaseContext so that classes in secondary dex files can be loaded by
        // everything that runs later, including onCreate.
        MultiDex.install(this)
    }

    /**
     * Runs on each return to the foreground and refreshes remote state in this order: GA
     * dimensions, device registration, app configuration, then the cart for the given activity.
     */
    override fun onReturnToForeground(activity: Activity) {
        super.onReturnToForeground(activity)

        advancedGaManager.setDimensionsIfNeeded()

        // デバイス情報の再送信
        DeviceRegisterManager.register()
        AppConfigurationsManager.update()
        CartManager.update(activity)
    }

    override fun createGAManager() {
        // The Firebase client is created first, and the EngagementAnalytics logger and TrueTime
        // setting are applied before initialize, so they are in place when the instance is built
        // from R.xml.engagement_analytics and the current user info.
        val firebaseAnalyticsClient = FirebaseAnalyticsClient.initialize(this)
        EngagementAnalytics.setLogger(EngagementAnalyticsLogger())
        EngagementAnalytics.setEnableTrueTime(true)
        val userInfo = EngagementAnalyticsUtil.getUserInfo()
        val engagementAnalytics = EngagementAnalytics.initialize(this, R.xml.engagement_analytics, userInfo, false)
        // The manager assigned here must be a CustomizedGAManager, because the companion's
        // customizedGAManager casts back to that type.
        gaManager = CustomizedGAManager()
            .setEngagementAnalytics(engagementAnalytics)
            .setFirebaseAnalyticsClient(firebaseAnalyticsClient)
    }

    override fun onStartup() {
        // Passes itself as the PopupReceiver, together with the current FragmentActivity, which
        // can be null.
        PopupManager.fetchPopup(this, currentActivityAsFragmentActivity)
    }

    override fun checkForceUpdate() {
        // Passes itself as the ForceUpdateReceiver for the check.
        ForceUpdateManager.check(this)
    }

    override fun onForceUpdate(forceUpdate: ForceUpdate) {
        // When no FragmentActivity is current, the force update is dropped and no dialog appears.
        currentActivityAsFragmentActivity?.let {
            ForceUpdateDialog.show(it.supportFragmentManager, forceUpdate)
        }
    }

    override fun onNoForceUpdate() {
        // Nothing to do.
    }

    override fun onPopup(news: News): Boolean {
        // Returns false when there is no FragmentActivity to host the dialog, and true only after
        // the dialog has been shown.
        val activity = currentActivityAsFragmentActivity ?: return false
        NewsDialog.create(news).show(activity.supportFragmentManager)
        return true
    }

    override fun onPopup(information: Information): Boolean {
        val activity = currentActivityAsFragmentActivity ?: return false
        InformationDialog.create(information).show(activity.supportFragmentManager)
        return true
    }

    override fun onPopupNone() {
        // Nothing to do.
    }

    /**
     * A non-null id takes priority. Listeners are asked in registration order and the first
     * non-null intent wins; if none answers, the method returns without trying name. With id null
     * and name non-null, name is parsed as a URI and opened in a custom tab. With both null,
     * nothing happens.
     */
    override fun moveUriEvent(activity: Activity?, name: String?, id: String?) {
        if (id != null) {
            val movedIntent = UriPageMoveManager.getUriPageMoveManager().targetListener.firstNotNullOfOrNull {
                it.getTargetDetailIntent(activity, name, id)
            } ?: return

            // NEW_TASK is required because startActivity is called on the application context, not
            // an activity. Plain assignment also replaces any flags the listener had set.
            movedIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(movedIntent)
            return
        }

        if (name != null) {
            try {
                val uri = Uri.parse(name)

                if (activity != null) {
                    // When an activity is given, the affinity variant is built from it; otherwise
                    // the intent is built from the application context.
                    val customTabsIntent = ChromeCustomTabsHelper.createCustomTabsIntentAffinity(activity)
                    customTabsIntent.launchUri(this, uri)
                } else {
                    val customTabsIntent = ChromeCustomTabsHelper.createCustomTabsIntent(this)
                    customTabsIntent.launchUri(this, uri)
                }
            } catch (e: ActivityNotFoundException) {
                // A missing handler is logged and shown to the user as a short toast, while a
                // NullPointerException is only logged.
                MGReLogger.w(e)
                Toast.makeText(this, ResourceUtils.getString(R.string.error_can_not_display), Toast.LENGTH_SHORT).show()
            } catch (e: NullPointerException) {
                MGReLogger.w(e)
            }
        }
    }

        /**
         * Registration order matters because moveUriEvent takes the first listener that returns an
         * intent. ContentsModule1 is tried first and WebViewDeeplinkModule last.
         */
        override fun initUriPageManager() {

            val uriModelList: MutableList<UriModelListener> = ArrayList()
            uriModelList.add(ContentsModule1.get())
            uriModelList.add(ContentsModule2.get())

            uriModelList.add(CouponModule.get())
            uriModelList.add(CouponHistoryModule.get())

            uriModelList.add(ItemModule.get())

            uriModelList.add(StoreModule.get())

            uriModelList.add(InformationModule.get())

            uriModelList.add(MembershipModule.get())
            uriModelList.add(AppSettingsModule.get())
            uriModelList.add(LoginDeeplinkModule.get())
            uriModelList.add(StaffStartModule.get())
            uriModelList.add(BrandModule.get())

            uriModelList.add(StampCardModule.get())
            uriModelList.add(FavoriteStoreModule.get())
            uriModelList.add(AccountRegisterModule.get())
            uriModelList.add(FavoriteWebViewModule.get())
            uriModelList.add(CouponWebViewModule.get())

            uriModelList.add(VersionModule.get())
            uriModelList.add(WebViewDeeplinkModule.get())
            UriPageMoveManager.init(uriModelList)
        }

    fun hasMembershipTab(): Boolean {
        // The getter's list includes CustomMembershipModule itself, so this lookup depends on that
        // object's equality.
        return bottomNavigationModules.contains(CustomMembershipModule)
    }

    private fun sendInstallEventIfNeeded() {
        // There is no persisted flag here, so the event is sent on every process start while no
        // account is authorized.
        if (!AccountManager.isAuthorized()) {
            customizedGAManager.sendInstallEvent()
        }
    }

    private fun migrateIfNeeded() {
    }

    companion object {
        fun getInstance(): MyApplication {
            // Throws ClassCastException if the base singleton is not a MyApplication.
            return MGReBaseApplication.getInstance() as MyApplication
        }

        /**
         * The Kotlin getter for instance would compile to getInstance(), which clashes with the
         * function above, so it is renamed instance(). The same clash is avoided for appContext
         * and getAppContext().
         */
        @get:JvmName("instance")
        val instance get() = getInstance()

        @get:JvmName("appContext")
        val appContext: Context
            get() = MGReBaseApplication.getInstance()

        fun getAppContext() = appContext

        /**
         * The cast fails unless createGAManager has stored a CustomizedGAManager as the base's GA
         * manager.
         */
        val customizedGAManager: CustomizedGAManager
            get() = MGReBaseApplication.getGAManagerInterface() as CustomizedGAManager
    }
}
