package jp.tallevel.app.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

public abstract class DevelopFragmentWebviewTestBinding extends ViewDataBinding {
    protected DevelopFragmentWebviewTestBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
