/*
 * Base binding for a restore screen. It has code and PIN inputs, restore and close buttons, a form
 * layout, a progress view, and a restored layout with its text. It also carries a nullable
 * RestoreContract.Form variable, which the subclass copies into the two inputs.
 */
package jp.tallevel.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import jp.tallevel.app.ui.membership.restore.RestoreContract;

public abstract class RestoreBinding extends ViewDataBinding {
    @NonNull public final Button closeButton;
    @NonNull public final EditText codeEdit;
    /**
     * formLayout, progress and restoredLayout are typed as plain View, so any view type under
     * their ids fits.
     */
    @NonNull public final View formLayout;
    @NonNull public final EditText pinEdit;
    @NonNull public final View progress;
    @NonNull public final Button restoreButton;
    @NonNull public final View restoredLayout;
    @NonNull public final TextView restoredText;
    /**
     * Written by setRestore in the subclass. Null means no form has been bound.
     */
    @Nullable protected RestoreContract.Form mRestore;

    protected RestoreBinding(Object bindingComponent, View root, int localFieldCount, Button closeButton, EditText codeEdit, View formLayout, EditText pinEdit, View progress, Button restoreButton, View restoredLayout, TextView restoredText) {
        super(bindingComponent, root, localFieldCount);
        this.closeButton = closeButton;
        this.codeEdit = codeEdit;
        this.formLayout = formLayout;
        this.pinEdit = pinEdit;
        this.progress = progress;
        this.restoreButton = restoreButton;
        this.restoredLayout = restoredLayout;
        this.restoredText = restoredText;
    }

    /**
     * The subclass stores the form here and schedules a rebind.
     */
    public abstract void setRestore(@Nullable RestoreContract.Form restore);
    @Nullable public RestoreContract.Form getRestore() { return mRestore; }
}
