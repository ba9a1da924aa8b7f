/*
 * Base binding for a profile layout that holds three text views. A subclass looks them up once and
 * passes them in. The fields are final, so each view stays fixed for the life of the binding.
 */
package jp.tallevel.app.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class CustomFragmentProfileBinding extends ViewDataBinding {
    @NonNull public final TextView firstMessageText;
    @NonNull public final TextView memberCodeText;
    @NonNull public final TextView memberStatusText;

    /**
     * The views must arrive in this order: first message, member code, member status. The subclass
     * passes them by position.
     */
    protected CustomFragmentProfileBinding(Object bindingComponent, View root, int localFieldCount, TextView firstMessageText, TextView memberCodeText, TextView memberStatusText) {
        super(bindingComponent, root, localFieldCount);
        this.firstMessageText = firstMessageText;
        this.memberCodeText = memberCodeText;
        this.memberStatusText = memberStatusText;
    }
}
