/*
 * Base binding for a cart toolbar that exposes a single count text view. The constructor stores it
 * once.
 */
package jp.tallevel.app.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarCartBinding extends ViewDataBinding {
    @NonNull public final TextView cartCount;

    protected ToolbarCartBinding(Object bindingComponent, View root, int localFieldCount, TextView cartCount) {
        super(bindingComponent, root, localFieldCount);
        this.cartCount = cartCount;
    }
}
