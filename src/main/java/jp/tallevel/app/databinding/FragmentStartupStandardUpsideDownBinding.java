package jp.tallevel.app.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentStartupStandardUpsideDownBinding extends ViewDataBinding {
    protected FragmentStartupStandardUpsideDownBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
