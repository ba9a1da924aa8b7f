/*
 * Puts the fragment from createFragment into containerViewResourceId on first creation, on top of
 * the binding and analytics of its bases.
 */
package jp.tallevel.core.ui.kotlin

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

// After recreation the fragment manager restores the fragment itself.
abstract class FragmentContainerActivity<B : ViewDataBinding> : BasicActivity<B>() {
    abstract val containerViewResourceId: Int

    abstract fun createFragment(): Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate sets the content view first, so the container exists before the
        // transaction.
        super.onCreate(savedInstanceState)
        // Replacing again on restore would throw away the restored fragment and its state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(containerViewResourceId, createFragment())
                .commit()
        }
    }
}
