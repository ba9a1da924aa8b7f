/*
 * Typed holder for the login layout's views: the toolbar, the ID and password fields, the login
 * button, the progress bar, and the reminder, sign-up, guest and help controls. A concrete
 * subclass looks these views up and passes them to the constructor, which stores them in final
 * fields. The activities then read views through these fields instead of searching the layout.
 */
package jp.tallevel.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class AccountConnectionBinding extends ViewDataBinding {
    @NonNull public final Toolbar toolbar;
    @NonNull public final EditText loginId;
    @NonNull public final EditText password;
    @NonNull public final Button loginButton;
    @NonNull public final TextView passwordReminderText;
    @NonNull public final Button newAccountButton;
    @NonNull public final Button guestStartButton;
    @NonNull public final TextView helpText;
    @NonNull public final ProgressBar progress;

    protected AccountConnectionBinding(Object bindingComponent, View root, int localFieldCount, Toolbar toolbar, EditText loginId, EditText password, Button loginButton, TextView passwordReminderText, Button newAccountButton, Button guestStartButton, TextView helpText, ProgressBar progress) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
        this.loginId = loginId;
        this.password = password;
        this.loginButton = loginButton;
        this.passwordReminderText = passwordReminderText;
        this.newAccountButton = newAccountButton;
        this.guestStartButton = guestStartButton;
        this.helpText = helpText;
        this.progress = progress;
    }
}
