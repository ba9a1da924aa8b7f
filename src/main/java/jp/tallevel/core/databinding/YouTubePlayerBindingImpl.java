/*
 * Binds the player layout by finding its three views by id in the root and handing them to the
 * base class. The layout has no variables, so setVariable and onFieldChange return false and
 * executeBindings is empty.
 */
package jp.tallevel.core.databinding;

import android.view.View;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import jp.tallevel.core.R;

public class YouTubePlayerBindingImpl extends YouTubePlayerBinding {
    public YouTubePlayerBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                root.findViewById(R.id.close_btn),
                (YouTubePlayerView) root.findViewById(R.id.player_view),
                root.findViewById(R.id.toolbar));
        // Tags the root so DataBindingUtil.getBinding can find this binding from the view.
        setRootTag(root);
        invalidateAll();
    }
    @Override public void invalidateAll() { requestRebind(); }
    @Override public boolean hasPendingBindings() { return false; }
    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() { }
}
