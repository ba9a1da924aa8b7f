package jp.tallevel.membership.ui.kotlin.customviews;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import jp.tallevel.core.error.MGReError;
import jp.tallevel.datamodel.Account;
import jp.tallevel.datamodel.Membership;

/**
 * A block of the membership screen; the registered class is a template that factory binds.
 */
public interface MembershipViewInterface {

    interface ItemListener {
        /** Old form without a parent view group; returns the template itself. */
        @Deprecated
        default ItemListener factory(Context context, ContainerListener listener) {
            return this;
        }

        ItemListener factory(Context context, ContainerListener containerListener, ViewGroup viewGroup);

        void setupViews();

        void clear();

        void start();

        void refresh();

        void stop();

        View getView();

        void loadAccount(Account account);

        void loadAccountError(MGReError error);

        void loadMembership(Membership membership);

        void loadMembershipError(MGReError error);
    }

    /** The screen that holds the blocks. */
    interface ContainerListener {
        void showLogin();

        @Nullable
        Fragment getFragment();
    }
}
