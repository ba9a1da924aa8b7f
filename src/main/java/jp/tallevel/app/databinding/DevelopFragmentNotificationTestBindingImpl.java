/*
 * Finds the notification test screen's views by id in the inflated root and passes them to the
 * base binding in constructor order. Nothing is bound from data, so setVariable rejects every id
 * and executeBindings is empty.
 */
package jp.tallevel.app.databinding;

import android.view.View;
import android.widget.Button;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.google.android.material.textfield.TextInputLayout;
import jp.tallevel.app.R;

public class DevelopFragmentNotificationTestBindingImpl extends DevelopFragmentNotificationTestBinding {
    public DevelopFragmentNotificationTestBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        // This order must match the base constructor's parameters. Swapping two TextInputLayout
        // ids would still compile but would wire the wrong field.
        super(bindingComponent, root, 0,
                (TextInputLayout) root.findViewById(R.id.body_layout),
                (Button) root.findViewById(R.id.button),
                (TextInputLayout) root.findViewById(R.id.scheme_layout),
                (TextInputLayout) root.findViewById(R.id.title_layout));
        setRootTag(root);
        // Asks for a rebind right after construction, which here only schedules the empty
        // executeBindings.
        invalidateAll();
    }
    @Override public void invalidateAll() { requestRebind(); }
    @Override public boolean hasPendingBindings() { return false; }
    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() { }
}
