/*
 * Base binding for a re-login form with a toolbar, login id and password fields, a login button
 * and a progress bar. The constructor sets all five once and exposes them as final public fields.
 */
package jp.tallevel.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentReloginBinding extends ViewDataBinding {
    @NonNull public final Toolbar toolbar;
    @NonNull public final EditText loginId;
    @NonNull public final EditText password;
    @NonNull public final Button loginButton;
    @NonNull public final ProgressBar progress;

    /**
     * The five views must arrive in this order, since the subclass passes them by position.
     * localFieldCount goes to the base class unchanged.
     */
    protected FragmentReloginBinding(Object bindingComponent, View root, int localFieldCount, Toolbar toolbar, EditText loginId, EditText password, Button loginButton, ProgressBar progress) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
        this.loginId = loginId;
        this.password = password;
        this.loginButton = loginButton;
        this.progress = progress;
    }
}
