/*
 * Base binding for an empty-menu layout that exposes no views and only forwards its arguments to
 * ViewDataBinding.
 */
package jp.tallevel.app.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

public abstract class MembershipMenuEmptyBinding extends ViewDataBinding {

    protected MembershipMenuEmptyBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
