/*
 * Binds the main layout by finding the bottom navigation view and the toolbar by id in the root;
 * the argument order must match the abstract constructor's.
 */
package jp.tallevel.app.databinding;

import android.view.View;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import jp.tallevel.app.R;

public class ActivityMainBindingImpl extends ActivityMainBinding {
    public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                (BottomNavigationView) root.findViewById(R.id.bottom_navigation),
                (Toolbar) root.findViewById(R.id.toolbar));
        setRootTag(root);
        invalidateAll();
    }
    /**
     * requestRebind schedules executeBindings, which is empty because the layout binds no
     * variables.
     */
    @Override public void invalidateAll() { requestRebind(); }
    @Override public boolean hasPendingBindings() { return false; }
    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() { }
}
