package jp.tallevel.app.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentTermsBinding extends ViewDataBinding {
    protected FragmentTermsBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
