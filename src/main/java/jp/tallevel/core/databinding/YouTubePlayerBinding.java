/*
 * Exposes the player layout's close button, YouTube player view and toolbar as fixed references
 * that a subclass fills once at construction.
 */
package jp.tallevel.core.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public abstract class YouTubePlayerBinding extends ViewDataBinding {
    @NonNull public final View closeBtn;
    @NonNull public final YouTubePlayerView playerView;
    @NonNull public final View toolbar;

    /**
     * localFieldCount tells ViewDataBinding how many observable fields to track.
     */
    protected YouTubePlayerBinding(Object bindingComponent, View root, int localFieldCount, View closeBtn, YouTubePlayerView playerView, View toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.closeBtn = closeBtn;
        this.playerView = playerView;
        this.toolbar = toolbar;
    }
}
