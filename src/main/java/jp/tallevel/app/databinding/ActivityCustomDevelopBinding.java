/*
 * Holds the develop layout's one view, the notification test button, in a final field that the
 * subclass constructor sets once.
 */
package jp.tallevel.app.databinding;

import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityCustomDevelopBinding extends ViewDataBinding {
    @NonNull public final Button notificationTestButton;

    protected ActivityCustomDevelopBinding(Object bindingComponent, View root, int localFieldCount, Button notificationTestButton) {
        super(bindingComponent, root, localFieldCount);
        this.notificationTestButton = notificationTestButton;
    }
}
