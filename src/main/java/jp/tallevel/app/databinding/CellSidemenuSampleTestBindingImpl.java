/*
 * Wraps a layout root that exposes no views and takes no variables. The constructor tags the root
 * and asks for a rebind, but the rebind does nothing.
 */
package jp.tallevel.app.databinding;

import android.view.View;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class CellSidemenuSampleTestBindingImpl extends ViewDataBinding {
    public CellSidemenuSampleTestBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        setRootTag(root);
        invalidateAll();
    }
    @Override public void invalidateAll() { requestRebind(); }
    /**
     * This always returns false because no dirty flag is kept.
     */
    @Override public boolean hasPendingBindings() { return false; }
    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() { }
}
