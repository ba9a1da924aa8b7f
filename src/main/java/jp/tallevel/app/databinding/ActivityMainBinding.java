/*
 * Holds the main layout's bottom navigation bar and toolbar as final fields, which the subclass
 * constructor sets once, in that order.
 */
package jp.tallevel.app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public abstract class ActivityMainBinding extends ViewDataBinding {
    @NonNull public final BottomNavigationView bottomNavigation;
    @NonNull public final Toolbar toolbar;

    protected ActivityMainBinding(Object bindingComponent, View root, int localFieldCount,
            BottomNavigationView bottomNavigation, Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.bottomNavigation = bottomNavigation;
        this.toolbar = toolbar;
    }
}
