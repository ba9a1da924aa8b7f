/*
 * Hosts the bottom-navigation tabs through TabFragmentManager, which keeps each tab's fragment
 * stack in R.id.tab_container across instance state. A URI from a notification extra or intent
 * data goes, for the app's own scheme, through UriPageMoveManager, which calls back moveUriEvent
 * to switch tabs; other schemes go to the application. The cart badge follows CartManager's
 * LiveData.
 */
package jp.tallevel.app.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import jp.tallevel.app.MyApplication
import jp.tallevel.app.R
import jp.tallevel.app.account.LogoutModule
import jp.tallevel.app.databinding.ActivityMainBinding
import jp.tallevel.app.databinding.ToolbarCartBinding
import jp.tallevel.app.datamodel.Cart
import jp.tallevel.app.service.cart.CartManager
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.TabFragmentClickListener
import jp.tallevel.core.TabFragmentManager
import jp.tallevel.core.TabModule
import jp.tallevel.core.manager.UriPageMoveManager
import jp.tallevel.core.toolkit.UrlSchemeUtil
import jp.tallevel.core.ui.util.UriPageMoveListener

/**
 * The main screen: one fragment stack per bottom tab, the toolbar's cart and menu.
 */
class MainActivity : AppCompatActivity(), TabFragmentClickListener, UriPageMoveListener {

    private lateinit var binding: ActivityMainBinding
    private lateinit var tabFragmentManager: TabFragmentManager
    /**
     * Null until onCreateOptionsMenu binds the cart action view; until then showCart changes
     * nothing.
     */
    private var cartBinding: ToolbarCartBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        setSupportActionBar(binding.toolbar)
        // Restores saved stacks from savedInstanceState and passes this activity as its
        // TabFragmentClickListener.
        tabFragmentManager = TabFragmentManager(binding.bottomNavigation, savedInstanceState, R.id.tab_container,
            supportFragmentManager, MyApplication.getInstance().bottomNavigationModules, this, null)
        // A tab that refuses the move returns false, so the shown tab stays selected.
        binding.bottomNavigation.setOnNavigationItemSelectedListener { tabFragmentManager.selectTab(positionOf(it.itemId)) }
        // Values that arrive before the menu exists are covered by the showCart call in
        // onCreateOptionsMenu.
        CartManager.liveData.observe(this) { showCart(it) }

        if (intent.getBooleanExtra(KEY_SHOW_LOCATION_DIALOG_FIRST, false)) {
            // The flag comes from setShowLocationDialogFirst; fine location is requested under
            // request code REQUEST_LOCATION.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_LOCATION)
        }
        // After recreation the stacks are restored and the URI has already been shown.
        if (savedInstanceState == null) {
            moveToIntentUri(intent)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stored so later getIntent calls see the newest intent; its URI is then followed even
        // though the activity already exists.
        setIntent(intent)
        moveToIntentUri(intent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        tabFragmentManager.onSaveInstanceState(outState)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.toolbar, menu)
        val cartItem = menu.findItem(R.id.toolbar_cart_item)
        // Hidden when the app does not use a cart, though the badge is still bound.
        cartItem.isVisible = CartManager.useCart
        // The cart item must have an action view; a tap passes this activity to the current tab's
        // onTapCartIcon.
        cartBinding = DataBindingUtil.bind<ToolbarCartBinding>(cartItem.actionView!!)?.apply {
            root.setOnClickListener { tabFragmentManager.currentTabModule.onTapCartIcon(this@MainActivity) }
        }
        showCart(CartManager.cart)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Restore and logout are handled here; any other item goes to the current tab, then to the
        // default handling if the tab returns false.
        when (item.itemId) {
            R.id.toolbar_restore -> startActivity(MGReBaseApplication.getInstance().activityLocator.restoreActivityIntent)
            R.id.toolbar_logout -> LogoutModule.getInstance().logout(this)
            else -> return tabFragmentManager.currentTabModule.onOptionsItemSelected(item, this) || super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun isNotMoveTab(tabModule: TabModule): Boolean = tabModule.isNotMoveTab()

    override fun notMoveTabEvent(tabModule: TabModule) {
        tabModule.notMoveTabEvent(this)
    }

    override fun getActivity(): Activity = this

    override fun moveUriEvent(host: String?, uriString: String, menuId: Int, uri: Uri) {
        // Selecting goes through the tab's own checks; a tab that took the move shows its first page.
        binding.bottomNavigation.selectedItemId = menuId
        // Setting selectedItemId runs the selection listener; if the tab refused, the selection is
        // unchanged and its stack is kept.
        if (binding.bottomNavigation.selectedItemId == menuId) {
            tabFragmentManager.clearStackAndNewInstance(positionOf(menuId))
        }
    }

    // The URI of a notification or deep link: the app's own scheme goes to the listener that claims
    // its host, any other URL is opened by the application.
    private fun moveToIntentUri(intent: Intent) {
        // The notification extra wins over the intent data; with neither, nothing happens.
        val uriString = intent.getStringExtra(KEY_NOTIFICATION_URL_SCHEME) ?: intent.dataString ?: return
        val uri = Uri.parse(uriString)
        // For example, an https link is not the app scheme and is handed to the application's
        // moveUriEvent.
        if (uri.scheme != UrlSchemeUtil.getScheme()) {
            MGReBaseApplication.getInstance().moveUriEvent(this, uriString, null)
            return
        }
        UriPageMoveManager.moveUri(this, uri)
    }

    private fun positionOf(menuId: Int): Int {
        val menu = binding.bottomNavigation.menu
        // first throws NoSuchElementException when no bottom menu item has this id.
        return (0 until menu.size()).first { menu.getItem(it).itemId == menuId }
    }

    private fun showCart(cart: Cart?) {
        cartBinding?.cartCount?.apply {
            // A null cart or one without items hides the badge; the text is still set from count,
            // and is null for a null cart.
            visibility = if (cart?.hasItems == true) View.VISIBLE else View.GONE
            text = cart?.count?.toString()
        }
    }

    companion object {
        private const val KEY_NOTIFICATION_URL_SCHEME = "KeyNotificationUrlscheme"
        private const val KEY_SHOW_LOCATION_DIALOG_FIRST = "KeyShowLocationDialogFirst"
        private const val REQUEST_LOCATION = 1

        fun createIntent(): Intent {
            return Intent(MGReBaseApplication.appContext, MainActivity::class.java)
        }

        fun setShowLocationDialogFirst(intent: Intent) {
            intent.putExtra(KEY_SHOW_LOCATION_DIALOG_FIRST, true)
        }
    }
}
