/*
 * Builds the profile binding from an inflated root by finding the three text views by id and
 * handing them to the base constructor. There are no variables or observed fields, so every rebind
 * hook returns at once.
 */
package jp.tallevel.app.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import jp.tallevel.app.R;

public class CustomFragmentProfileBindingImpl extends CustomFragmentProfileBinding {
    public CustomFragmentProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        // The zero tells the base class there are no observable local fields to track. If a view
        // of a different type sits under one of these ids, the cast throws ClassCastException
        // here.
        super(bindingComponent, root, 0,
                (TextView) root.findViewById(R.id.first_message_text),
                (TextView) root.findViewById(R.id.member_code_text),
                (TextView) root.findViewById(R.id.member_status_text));
        setRootTag(root);
        invalidateAll();
    }
    @Override public void invalidateAll() { requestRebind(); }
    @Override public boolean hasPendingBindings() { return false; }
    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() { }
}
