/*
 * Base binding for the media_viewer layout: seven views found by id, plus one variable, viewee,
 * which the Impl binds to the title text.
 */
package jp.tallevel.core.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import jp.tallevel.app.domain.model.MediaVieweeModel;

public abstract class MediaViewerBinding extends ViewDataBinding {
    @NonNull public final View closeBtn;
    @NonNull public final View contentPhoto;
    @NonNull public final View imageCount;
    @NonNull public final TextView imageCountText;
    @NonNull public final View mediaInfo;
    @NonNull public final TextView mediaTitle;
    @NonNull public final ViewPager playerView;
    /**
     * Null until setViewee is called; protected so the Impl's setter can store it.
     */
    @Nullable protected MediaVieweeModel<?> mViewee;

    /**
     * The views arrive in the order the Impl looks them up, each named after its id, e.g. closeBtn
     * from close_btn.
     */
    protected MediaViewerBinding(Object bindingComponent, View root, int localFieldCount, View closeBtn, View contentPhoto, View imageCount, TextView imageCountText, View mediaInfo, TextView mediaTitle, ViewPager playerView) {
        super(bindingComponent, root, localFieldCount);
        this.closeBtn = closeBtn;
        this.contentPhoto = contentPhoto;
        this.imageCount = imageCount;
        this.imageCountText = imageCountText;
        this.mediaInfo = mediaInfo;
        this.mediaTitle = mediaTitle;
        this.playerView = playerView;
    }

    /**
     * The Impl stores the value and marks the binding for a rebind.
     */
    public abstract void setViewee(@Nullable MediaVieweeModel<?> viewee);
    @Nullable public MediaVieweeModel<?> getViewee() { return mViewee; }
}
