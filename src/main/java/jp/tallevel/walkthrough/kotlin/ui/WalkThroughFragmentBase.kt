/*
 * Base for walkthrough pages. It inflates its binding in onCreateView and creates its presenter
 * lazily on first read. It finds the hosting coordinator by casting the activity and forwards
 * screens and events to the analytics manager.
 */
package jp.tallevel.walkthrough.kotlin.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import jp.co.lanches.engagementanalytics.Event
import jp.co.lanches.engagementanalytics.ScreenView
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.ui.ApiErrorReceiver

/**
 * A walkthrough page on viewResourceId; onPageStart() runs each time the page is shown.
 */
abstract class WalkThroughFragmentBase<V, P, B : ViewDataBinding> : Fragment(), WalkThroughPageViewInterface, ApiErrorReceiver {

    abstract val viewResourceId: Int

    lateinit var binding: B

    /**
     * createPresenter runs once, on first access, and the result is kept for the fragment's
     * lifetime.
     */
    val presenter: P by lazy { createPresenter() }

    abstract fun createPresenter(): P

    /**
     * Null when the fragment is detached or when the host activity is not a
     * WalkThroughCoordinator.
     */
    val coordinator: WalkThroughCoordinator?
        get() = activity as? WalkThroughCoordinator

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container.
        binding = DataBindingUtil.inflate(inflater, viewResourceId, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // onResume also fires on return from another activity, so coming back from the login
        // screen calls onPageStart again.
        onPageStart()
    }

    fun setScreen(screenView: ScreenView) {
        // Unlike BasicActivity.sendScreen, this passes no separate screen name.
        MGReBaseApplication.getGAManagerInterface().trackingPage(screenView)
    }

    fun sendEvent(event: Event) {
        MGReBaseApplication.getGAManagerInterface().trackingEvent(event)
    }
}
