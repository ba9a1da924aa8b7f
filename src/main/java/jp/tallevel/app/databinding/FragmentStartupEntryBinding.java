/*
 * Base binding for a startup entry screen that holds a start button, a terms text view and a
 * progress bar. The subclass resolves them and the constructor stores them as final fields.
 */
package jp.tallevel.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentStartupEntryBinding extends ViewDataBinding {
    @NonNull public final Button startButton;
    @NonNull public final TextView termText;
    @NonNull public final ProgressBar progress;

    /**
     * The views must arrive in the order start button, terms text, progress, matching the
     * subclass's positional call.
     */
    protected FragmentStartupEntryBinding(Object bindingComponent, View root, int localFieldCount, Button startButton, TextView termText, ProgressBar progress) {
        super(bindingComponent, root, localFieldCount);
        this.startButton = startButton;
        this.termText = termText;
        this.progress = progress;
    }
}
