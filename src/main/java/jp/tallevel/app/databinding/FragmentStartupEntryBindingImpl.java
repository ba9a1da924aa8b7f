/*
 * Creates the startup entry binding by finding three views by id in the inflated root and passing
 * them to the base constructor. Without variables or observed fields, the binding does no work
 * after construction beyond an empty rebind.
 */
package jp.tallevel.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import jp.tallevel.app.R;

public class FragmentStartupEntryBindingImpl extends FragmentStartupEntryBinding {
    public FragmentStartupEntryBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        // A view under start_button that is not a Button throws ClassCastException here.
        super(bindingComponent, root, 0,
                (Button) root.findViewById(R.id.start_button),
                (TextView) root.findViewById(R.id.term_text),
                (ProgressBar) root.findViewById(R.id.progress));
        setRootTag(root);
        // This requests a rebind but sets no flag, so hasPendingBindings stays false.
        invalidateAll();
    }
    @Override public void invalidateAll() { requestRebind(); }
    @Override public boolean hasPendingBindings() { return false; }
    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() { }
}
