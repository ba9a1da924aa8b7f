/*
 * Base binding for a notification test screen. It exposes three text input layouts and a button,
 * which a subclass finds in the root and passes in. The constructor only stores them after the
 * base class is set up.
 */
package jp.tallevel.app.databinding;

import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.textfield.TextInputLayout;

public abstract class DevelopFragmentNotificationTestBinding extends ViewDataBinding {
    @NonNull public final TextInputLayout bodyLayout;
    @NonNull public final Button button;
    @NonNull public final TextInputLayout schemeLayout;
    @NonNull public final TextInputLayout titleLayout;

    /**
     * The arguments must match this order: body, button, scheme, title. The subclass passes them
     * by position.
     */
    protected DevelopFragmentNotificationTestBinding(Object bindingComponent, View root, int localFieldCount, TextInputLayout bodyLayout, Button button, TextInputLayout schemeLayout, TextInputLayout titleLayout) {
        super(bindingComponent, root, localFieldCount);
        this.bodyLayout = bodyLayout;
        this.button = button;
        this.schemeLayout = schemeLayout;
        this.titleLayout = titleLayout;
    }
}
