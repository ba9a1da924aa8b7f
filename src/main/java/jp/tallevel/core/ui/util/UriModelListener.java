package jp.tallevel.core.ui.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * A module that handles custom-scheme URIs of one host.
 */
public interface UriModelListener {
    /**
     * Returns true when the host is this module's and the URI was handled; false passes it on.
     */
    boolean onTargetUri(UriPageMoveListener uriPageMoveListener, String hostName, Uri uri);

    /**
     * A detail screen Intent for the host and id, or null.
     */
    Intent getTargetDetailIntent(Activity activity, String hostName, String id);

    int getTargetUriId();
}
