package jp.tallevel.app.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentIdPinBinding extends ViewDataBinding {
    protected FragmentIdPinBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
