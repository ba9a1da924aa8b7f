/*
 * Base binding for one menu cell. It holds a name text view plus a nullable MenuItem variable,
 * which the subclass stores in mMenu and renders on rebind.
 */
package jp.tallevel.app.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import jp.tallevel.app.ui.membership.MenuItem;

public abstract class MembershipMenuCellBinding extends ViewDataBinding {
    @NonNull public final TextView menuName;
    /**
     * Written by the subclass's setMenu. It may be null, which the subclass renders as empty text.
     */
    @Nullable protected MenuItem mMenu;

    protected MembershipMenuCellBinding(Object bindingComponent, View root, int localFieldCount, TextView menuName) {
        super(bindingComponent, root, localFieldCount);
        this.menuName = menuName;
    }

    /**
     * The implementation stores the item and marks the binding for rebind.
     */
    public abstract void setMenu(@Nullable MenuItem menu);
    @Nullable public MenuItem getMenu() { return mMenu; }
}
