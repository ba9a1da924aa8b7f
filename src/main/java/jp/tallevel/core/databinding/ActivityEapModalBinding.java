/*
 * Base binding for the activity_eap_modal layout. It holds only the toolbar view, which the Impl
 * finds and passes in, and has no variables.
 */
package jp.tallevel.core.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityEapModalBinding extends ViewDataBinding {
    @NonNull public final Toolbar toolbar;

    protected ActivityEapModalBinding(Object bindingComponent, View root, int localFieldCount, Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
    }
}
