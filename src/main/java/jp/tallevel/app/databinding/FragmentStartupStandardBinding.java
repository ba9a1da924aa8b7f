/*
 * Base binding for the standard startup screen. It exposes a toolbar, login and new-account
 * buttons, a start view and a terms text. A subclass finds all five and the constructor stores
 * them once.
 */
package jp.tallevel.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentStartupStandardBinding extends ViewDataBinding {
    @NonNull public final Toolbar toolbar;
    @NonNull public final Button loginButton;
    @NonNull public final Button newAccountButton;
    /**
     * startButton is typed as TextView, unlike the two Button fields, so callers can use only
     * TextView methods on it.
     */
    @NonNull public final TextView startButton;
    @NonNull public final TextView termText;

    /**
     * The parameter order is toolbar, login, new account, start, terms. The subclass call must
     * follow it exactly.
     */
    protected FragmentStartupStandardBinding(Object bindingComponent, View root, int localFieldCount, Toolbar toolbar, Button loginButton, Button newAccountButton, TextView startButton, TextView termText) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
        this.loginButton = loginButton;
        this.newAccountButton = newAccountButton;
        this.startButton = startButton;
        this.termText = termText;
    }
}
