/*
 * Base binding for a membership login panel that holds a login button and a register button. A
 * subclass supplies both and the constructor stores them as final fields.
 */
package jp.tallevel.app.databinding;

import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MembershipLoginPanelBinding extends ViewDataBinding {
    @NonNull public final Button loginButton;
    @NonNull public final Button registerButton;

    /**
     * The buttons must arrive login first, then register. The subclass passes them by position.
     */
    protected MembershipLoginPanelBinding(Object bindingComponent, View root, int localFieldCount, Button loginButton, Button registerButton) {
        super(bindingComponent, root, localFieldCount);
        this.loginButton = loginButton;
        this.registerButton = registerButton;
    }
}
