/*
 * Abstract binding for the walkthrough activity layout; it adds nothing and only passes its
 * constructor arguments on to ViewDataBinding.
 */
package jp.tallevel.app.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

public abstract class WalkthroughActivityBinding extends ViewDataBinding {
    protected WalkthroughActivityBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
