/*
 * Shows a menu item's name in a cell. setMenu, or setVariable with BR.menu, stores the item and
 * marks the binding dirty. requestRebind later runs executeBindings, which clears the flag and
 * writes the name into menuName.
 */
package jp.tallevel.app.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import jp.tallevel.app.BR;
import jp.tallevel.app.R;
import jp.tallevel.app.ui.membership.MenuItem;

public class MembershipMenuCellBindingImpl extends MembershipMenuCellBinding {
    /**
     * True from invalidateAll until executeBindings runs, and reported by hasPendingBindings.
     */
    private boolean mDirty;

    public MembershipMenuCellBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                (TextView) root.findViewById(R.id.menu_name));
        setRootTag(root);
        invalidateAll();
    }
    @Override public void invalidateAll() { mDirty = true; requestRebind(); }
    @Override public boolean hasPendingBindings() { return mDirty; }
    @Override public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other variable id is refused with false, so the caller knows this layout does not
        // declare it. A value for BR.menu that is not a MenuItem throws ClassCastException.
        if (BR.menu != variableId) return false;
        setMenu((MenuItem) variable);
        return true;
    }
    /**
     * A null menu is accepted and later clears the text.
     */
    @Override public void setMenu(@Nullable MenuItem menu) { mMenu = menu; invalidateAll(); }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() {
        MenuItem menu = mMenu;
        // The variable is read into a local before the flag is cleared, so the text reflects the
        // item stored when the rebind runs.
        mDirty = false;
        // A null menu yields null text, which TextView shows as empty.
        menuName.setText(menu == null ? null : menu.getName());
    }
}
