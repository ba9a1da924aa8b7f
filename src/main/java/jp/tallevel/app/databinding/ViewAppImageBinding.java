package jp.tallevel.app.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

public abstract class ViewAppImageBinding extends ViewDataBinding {
    protected ViewAppImageBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
