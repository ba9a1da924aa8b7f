/*
 * Holds the splash layout's root FrameLayout in a final field that the subclass constructor sets
 * once.
 */
package jp.tallevel.app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivitySplashBinding extends ViewDataBinding {
    @NonNull public final FrameLayout rootLayout;

    protected ActivitySplashBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
    }
}
