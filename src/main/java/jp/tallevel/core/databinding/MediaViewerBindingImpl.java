/*
 * Binding for media_viewer that tracks one dirty flag. Setting viewee marks it dirty and requests
 * a rebind, and executeBindings then writes the viewee's title into mediaTitle.
 */
package jp.tallevel.core.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;
import jp.tallevel.app.domain.model.MediaVieweeModel;
import jp.tallevel.core.BR;
import jp.tallevel.core.R;

public class MediaViewerBindingImpl extends MediaViewerBinding {
    /**
     * True from construction or a new viewee until executeBindings runs.
     */
    private boolean mDirty;

    public MediaViewerBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                root.findViewById(R.id.close_btn),
                root.findViewById(R.id.content_photo),
                root.findViewById(R.id.image_count),
                (TextView) root.findViewById(R.id.image_count_text),
                root.findViewById(R.id.media_info),
                (TextView) root.findViewById(R.id.media_title),
                (ViewPager) root.findViewById(R.id.player_view));
        setRootTag(root);
        invalidateAll();
    }
    @Override public void invalidateAll() { mDirty = true; requestRebind(); }
    @Override public boolean hasPendingBindings() { return mDirty; }
    @Override public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the viewee id is accepted; other ids return false, and a value of another type
        // fails the cast.
        if (BR.viewee != variableId) return false;
        setViewee((MediaVieweeModel<?>) variable);
        return true;
    }
    @Override public void setViewee(@Nullable MediaVieweeModel<?> viewee) { mViewee = viewee; invalidateAll(); }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() {
        MediaVieweeModel<?> viewee = mViewee;
        // Cleared before the write, so a viewee set later marks the binding dirty again.
        mDirty = false;
        // A null viewee clears the title; e.g. a model whose getTitle gives "Photo" shows "Photo".
        mediaTitle.setText(viewee == null ? null : viewee.getTitle());
    }
}
