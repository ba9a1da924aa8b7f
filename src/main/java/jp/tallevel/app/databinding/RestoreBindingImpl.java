/*
 * Copies a restore form's code and PIN into the two edit fields. setRestore stores the form and
 * sets a dirty flag, then requestRebind later runs executeBindings, which clears the flag and
 * pushes the values. Only these two fields come from the form. The buttons, layouts, progress view
 * and restored text are exposed but never set by this class.
 */
package jp.tallevel.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import jp.tallevel.app.BR;
import jp.tallevel.app.R;
import jp.tallevel.app.ui.membership.restore.RestoreContract;

public class RestoreBindingImpl extends RestoreBinding {
    /**
     * True between invalidateAll and the next executeBindings, and reported by hasPendingBindings.
     */
    private boolean mDirty;

    public RestoreBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        // The three plain View lookups need no cast. The typed ones throw ClassCastException if
        // the layout holds another view type under that id.
        super(bindingComponent, root, 0,
                (Button) root.findViewById(R.id.close_button),
                (EditText) root.findViewById(R.id.code_edit),
                root.findViewById(R.id.form_layout),
                (EditText) root.findViewById(R.id.pin_edit),
                root.findViewById(R.id.progress),
                (Button) root.findViewById(R.id.restore_button),
                root.findViewById(R.id.restored_layout),
                (TextView) root.findViewById(R.id.restored_text));
        setRootTag(root);
        invalidateAll();
    }
    @Override public void invalidateAll() { mDirty = true; requestRebind(); }
    @Override public boolean hasPendingBindings() { return mDirty; }
    @Override public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ids other than BR.restore are refused with false. A non-Form value for BR.restore throws
        // ClassCastException.
        if (BR.restore != variableId) return false;
        setRestore((RestoreContract.Form) variable);
        return true;
    }
    /**
     * Storing null is allowed, and the rebind it triggers then leaves the fields as they were.
     */
    @Override public void setRestore(@Nullable RestoreContract.Form restore) { mRestore = restore; invalidateAll(); }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() {
        RestoreContract.Form restore = mRestore;
        // The form is captured before the flag is cleared, so the values written are those of the
        // form stored when the rebind runs.
        mDirty = false;
        // A null form leaves both fields with the text they already hold, unlike the menu cell,
        // which clears its text.
        if (restore == null) return;
        codeEdit.setText(restore.getCode());
        // Values flow one way only, and nothing here copies edited text back into the form.
        pinEdit.setText(restore.getPin());
    }
}
