/*
 * Base binding for a membership menu that exposes a container view and the RecyclerView listing
 * the menu. Both are set once by the constructor.
 */
package jp.tallevel.app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class MembershipMenuBinding extends ViewDataBinding {
    /**
     * This is held as a plain View, so any view type under the container id is accepted.
     */
    @NonNull public final View container;
    @NonNull public final RecyclerView recyclerView;

    protected MembershipMenuBinding(Object bindingComponent, View root, int localFieldCount, View container, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.recyclerView = recyclerView;
    }
}
