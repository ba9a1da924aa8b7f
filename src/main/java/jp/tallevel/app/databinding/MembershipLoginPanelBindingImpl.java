/*
 * Builds the login panel binding by finding the login and register buttons by id in the inflated
 * root. No variables or observed fields exist, so rebinding never touches the buttons and callers
 * attach any behavior themselves.
 */
package jp.tallevel.app.databinding;

import android.view.View;
import android.widget.Button;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import jp.tallevel.app.R;

public class MembershipLoginPanelBindingImpl extends MembershipLoginPanelBinding {
    public MembershipLoginPanelBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        // If a view under either id is not a Button, the cast throws ClassCastException during
        // construction.
        super(bindingComponent, root, 0,
                (Button) root.findViewById(R.id.login_button),
                (Button) root.findViewById(R.id.register_button));
        setRootTag(root);
        invalidateAll();
    }
    @Override public void invalidateAll() { requestRebind(); }
    @Override public boolean hasPendingBindings() { return false; }
    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() { }
}
