/*
 * Maps this module's four data-binding layouts to their binding classes. getDataBinder turns a
 * layout resource id into a local number and builds the binding whose expected root tag matches.
 * getLayoutId maps such a tag back to the resource id. Layouts not listed here give null or 0.
 */
package jp.tallevel.core;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.HashMap;

import jp.tallevel.core.databinding.ActivityEapModalBindingImpl;
import jp.tallevel.core.databinding.ActivityRestoreBindingImpl;
import jp.tallevel.core.databinding.MediaViewerBindingImpl;
import jp.tallevel.core.databinding.YouTubePlayerBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {

    private final static int LAYOUT_ACTIVITYEAPMODAL = 1;

    private final static int LAYOUT_ACTIVITYRESTORE = 2;

    private final static int LAYOUT_MEDIAVIEWER = 3;

    private final static int LAYOUT_YOUTUBEPLAYER = 4;

    /**
     * Maps a resource id to a local number. SparseIntArray.get yields 0 for an id not put here,
     * which is why the local numbers start at 1.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.core.R.layout.activity_eap_modal, LAYOUT_ACTIVITYEAPMODAL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.core.R.layout.activity_restore, LAYOUT_ACTIVITYRESTORE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.core.R.layout.media_viewer, LAYOUT_MEDIAVIEWER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.core.R.layout.you_tube_player, LAYOUT_YOUTUBEPLAYER);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Only ids from the lookup pass. E.g. R.layout.media_viewer gives 3 and, with the tag
        // "layout/media_viewer_0", a MediaViewerBindingImpl; any other id falls through to null.
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // The layout is confirmed by the root's tag, so a root without a tag cannot be bound.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYEAPMODAL: {
                    if ("layout/activity_eap_modal_0".equals(tag)) {
                        return new ActivityEapModalBindingImpl(component, view);
                    }
                    // A known layout whose root carries another tag throws rather than returning
                    // null.
                    throw new IllegalArgumentException("The tag for activity_eap_modal is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYRESTORE: {
                    if ("layout/activity_restore_0".equals(tag)) {
                        return new ActivityRestoreBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_restore is invalid. Received: " + tag);
                }
                case  LAYOUT_MEDIAVIEWER: {
                    if ("layout/media_viewer_0".equals(tag)) {
                        return new MediaViewerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for media_viewer is invalid. Received: " + tag);
                }
                case  LAYOUT_YOUTUBEPLAYER: {
                    if ("layout/you_tube_player_0".equals(tag)) {
                        return new YouTubePlayerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for you_tube_player is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Views with several roots are never mapped here.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // This is the reverse of getDataBinder's tag check: a tag such as
        // "layout/activity_restore_0" gives R.layout.activity_restore, and a null or unknown tag
        // gives 0.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // No binding ids are named here; every id gives null.
        return null;
    }

    /**
     * Kept in a nested class, so the tag map is only built when getLayoutId first needs it.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

        static {
            sKeys.put("layout/activity_eap_modal_0", jp.tallevel.core.R.layout.activity_eap_modal);
            sKeys.put("layout/activity_restore_0", jp.tallevel.core.R.layout.activity_restore);
            sKeys.put("layout/media_viewer_0", jp.tallevel.core.R.layout.media_viewer);
            sKeys.put("layout/you_tube_player_0", jp.tallevel.core.R.layout.you_tube_player);
        }
    }
}
