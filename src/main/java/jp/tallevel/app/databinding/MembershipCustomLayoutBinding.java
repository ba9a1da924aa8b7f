package jp.tallevel.app.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

public abstract class MembershipCustomLayoutBinding extends ViewDataBinding {
    protected MembershipCustomLayoutBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
