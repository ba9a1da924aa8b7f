package jp.tallevel;

import android.content.Intent;

/**
 * Maps the SDK's navigation targets to the app's activities. Each call returns a new Intent.
 */
public interface ActivityLocator {
    Intent getStartingActivityIntent();

    Intent getWalkThroughIntent();

    Intent getWalkThroughLoginIntent();

    Intent getMainActivityIntent();

    Intent getDeepLinkEntryPointActivityIntent();

    Intent getRestoreActivityIntent();

    Intent getRestoreActivityIntent(String title);

    Intent getAccountConnectionIntent();

    Intent getAccountConnectionIntent(String title);

    Intent getAccountInfoEditIntent(String title);

    Intent getReLoginIntent(String title);

    Intent getPointMergeIntent(String title);

    Intent getWebLoginIntent();

    Intent getSignUpIntent(String title);
}
