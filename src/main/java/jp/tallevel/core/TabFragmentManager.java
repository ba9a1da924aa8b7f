/*
 * Keeps one back stack of fragments per bottom-navigation tab and shows one fragment at a time in
 * a single container. Selecting a tab detaches the shown fragment and attaches the top of that
 * tab's stack, creating the tab's root fragment when the stack is empty. Push and replace work
 * only on the current tab's stack. A tab module can veto selection or open a URI in Custom Tabs
 * instead. Each added fragment gets a tag built from its class name and a running counter, and the
 * stacks are saved as tag lists so restoreInstanceState can refill them from the FragmentManager.
 */
package jp.tallevel.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import jp.tallevel.core.manager.ga.EngagementAnalyticsUtil;
import jp.tallevel.core.toolkit.customtabsclient.ChromeCustomTabsHelper;
import jp.tallevel.core.toolkit.log.MGReLogger;
import jp.tallevel.core.toolkit.str.ResourceUtils;

@SuppressWarnings("WeakerAccess")
public class TabFragmentManager implements TabFragmentSelectListener {

    /**
     * Called only after selectTab has committed a change, with the newly selected module. It is
     * not called for vetoed selections, Custom Tabs launches, pushes or replaces.
     */
    public interface TabSelectedListener {
        void onTabSelected(TabModule tabModule);
    }

    ResourceUtils mResourceUtils = ResourceUtils.INSTANCE;

    // region CONSTANT ========================================================================

    private static final int MAX_TAB_COUNT = 5;

    /**
     * These keys are written by onSaveInstanceState and read back by restoreInstanceState, so
     * renaming one loses state saved under the old key.
     */
    private static final String KEY_SELECTED_TAB_POSITION = "selectedTabPosition";
    private static final String KEY_CURRENT_FRAGMENT_TAG = "currentFragmentTag";
    private static final String KEY_FRAGMENT_STACK_TAGS = "fragmentStackTags";
    private static final String KEY_TAG_COUNT = "tagCount";

    // endregion

    // region VARIABLE ========================================================================

    private int mTabCount;
    /**
     * This counter is appended to class names to form fragment tags. It is saved and restored so
     * tags made after a restore do not repeat tags the FragmentManager already holds.
     */
    private int mTagCount;

    private int mTabContainerResId;
    /**
     * Indexes both mTabFragmentStacks and mTabFragmentClasses. In selectTab it changes only after
     * every veto check has passed.
     */
    private int mCurrentTabPosition;
    private final FragmentManager mFragmentManager;
    /**
     * Holds one stack per tab, in the same order as mTabFragmentClasses. The top of each stack is
     * the fragment to show for that tab.
     */
    private List<Stack<Fragment>> mTabFragmentStacks;
    private List<TabModule> mTabFragmentClasses;
    /**
     * The fragment last placed in the container, whatever its tab. Each transition detaches it
     * before adding the next fragment.
     */
    private Fragment mCurrentFragment;
    private TabFragmentClickListener mTabFragmentClickListener;
    private TabSelectedListener mTabSelectedListener;

    // endregion

    // region CONSTRUCTOR =====================================================================

    public TabFragmentManager(
            @NonNull BottomNavigationView bottomNavigationView,
            @Nullable Bundle savedInstanceState,
            @IdRes int tabContainerResId,
            @NonNull FragmentManager fragmentManager,
            @NonNull List<TabModule> tabFragmentClasses,
            @NonNull TabFragmentClickListener tabFragmentClickListener,
            @Nullable @IdRes Integer initialTabRes
    ) {
        // With six modules this throws before any field or menu is touched.
        mTabCount = tabFragmentClasses.size();
        if (mTabCount > MAX_TAB_COUNT) {
            // 路頭に迷うのでもう諦める
            throw new ArrayIndexOutOfBoundsException("タブ数の上限は" + MAX_TAB_COUNT + "です");
        }

        mTabContainerResId = tabContainerResId;
        mFragmentManager = fragmentManager;
        mTabFragmentClasses = tabFragmentClasses;
        mTabFragmentClickListener = tabFragmentClickListener;
        // The stacks must exist before restoreInstanceState or selectTab runs, because both index
        // into them.
        mTabFragmentStacks = initStacks(mTabCount);
        mCurrentTabPosition = 0;

        // Menuが空の場合はTabModuleから作る
        if (bottomNavigationView.getMenu().size() <= 0) {
            for (TabModule tabModule : mTabFragmentClasses) {
                // Menu items are appended in module order. setupInitialCurrentTabPosition later
                // treats a menu index as a tab position, so the menu order must match the module
                // order.
                bottomNavigationView.inflateMenu(tabModule.getBottomNavigationMenuId());
            }
        }

        // On restore no fragment is added here. The stacks are refilled from fragments the
        // FragmentManager already holds.
        if (savedInstanceState != null) {
            // タブの復帰
            restoreInstanceState(savedInstanceState);
        } else {
            // 画面遷移直後などのタブの制御
            setupInitialCurrentTabPosition(bottomNavigationView, initialTabRes);
            // デフォルトの画面表示
            selectTab(mCurrentTabPosition);
        }
    }

    // endregion

    // region PUBLIC SCOPE ====================================================================

    @Override
    public boolean selectTab(int position) {
        MGReLogger.d("selectTab:"+ position);
        if (position > MAX_TAB_COUNT) {
            // 路頭に迷うのでもう諦める
            throw new ArrayIndexOutOfBoundsException("タブ数の上限は" + MAX_TAB_COUNT + "です");
        }

        // Each early return false leaves the position, the stacks and the shown fragment
        // unchanged. The module's own veto is checked first, then the click listener's
        // isNotMoveTab, which fires notMoveTabEvent instead.
        if (!mTabFragmentClasses.get(position).onAdvanceSelectTab()) {
            return false;
        }

        // タブ遷移させないかどうかを判定
        if (mTabFragmentClickListener.isNotMoveTab(mTabFragmentClasses.get(position))) {
            // タブ遷移を行わないで特別なイベントを発行
            mTabFragmentClickListener.notMoveTabEvent(mTabFragmentClasses.get(position));
            return false;
        }

        //Chrome Custom Tabsの処理
        Uri uri = mTabFragmentClasses.get(position).getChromeCustomTabsUri();
        // A module with a URI opens it externally rather than switching tabs. It returns false so
        // the current tab and fragment stay as they were.
        if(uri != null){
            try {
                MGReBaseApplication application = MGReBaseApplication.Companion.getInstance();
                Activity activity = application.getCurrentActivity();

                // The launch uses the foreground activity when one exists and falls back to the
                // application context when there is none.
                if(activity != null){
                    CustomTabsIntent intent = ChromeCustomTabsHelper.createCustomTabsIntentAffinity(activity);
                    intent.launchUrl(activity, uri);
                }else{
                    CustomTabsIntent intent = ChromeCustomTabsHelper.createCustomTabsIntent(MGReBaseApplication.getAppContext());
                    intent.launchUrl(MGReBaseApplication.getAppContext(), uri);
                }

                // Web表示イベントの送信
                EngagementAnalyticsUtil.INSTANCE.sendWebOpenEvent(uri);

            } catch (ActivityNotFoundException e) {
                // When no activity can handle the URI, the failure is only logged. The analytics
                // event is skipped because it comes after the launch inside the try.
                MGReLogger.w(e);
            }

            return false;
        }

        // The position is committed only after all vetoes have passed.
        mCurrentTabPosition = position;
        // 選択したタブのスタックを取得
        Stack<Fragment> stack = mTabFragmentStacks.get(position);
        // FragmentManagerを取得
        FragmentManager fragmentManager = mFragmentManager;
        // FragmentTransactionをインスタンス化
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // 現在表示しているfragmentを隠す
        // 古いFragmentはdetachをする
        if (mCurrentFragment != null) {
            // Detaching keeps the old fragment attached to the manager, so its tag can be looked
            // up when its tab is selected again.
            transaction.detach(mCurrentFragment);
        }

        // nullCheckもしたいためtag変数をnullableにしておく
        String tag = null;
        Fragment fragment;
        // スタックが空かどうかなどの判定処理
        if (stack.isEmpty()) {
            // 空のときの処理
            fragment = createFragmentInstance(position);
            // A tag is made only for a newly created root fragment. An existing fragment keeps its
            // tag, and tag stays null for it.
            tag = createFragmentTag(fragment);
            stack.push(fragment);
        } else {
            // スタックのトップをattachする
            fragment = fragmentManager.findFragmentByTag(stack.peek().getTag());
            if (fragment != null) {
                transaction.attach(fragment);
            }
            // Whatever the lookup returned, the stack's own top instance is the one placed in the
            // container.
            fragment = stack.get(stack.size() - 1);
        }
        // The commit runs synchronously, even after state has been saved. Further pending
        // transactions are flushed only while the manager is not destroyed.
        transaction.replace(mTabContainerResId, fragment, tag).commitNowAllowingStateLoss();
        if (!fragmentManager.isDestroyed()) {
            fragmentManager.executePendingTransactions();
        }
        mCurrentFragment = fragment;

        // The listener is told after mCurrentFragment is updated, so it sees the finished switch.
        TabSelectedListener listener = mTabSelectedListener;
        if (listener != null) {
            listener.onTabSelected(mTabFragmentClasses.get(mCurrentTabPosition));
        }

        return true;
    }
    public void pushFragment(@NonNull Fragment fragment) {
        pushFragmentImpl(fragment);
    }

    public void replaceFragment(@NonNull Fragment fragment) {
        replaceFragmentImpl(fragment);
    }

    public Fragment getCurrentFragment() {
        // Returns null when the current tab's stack is empty, for example before any selection or
        // after a restore with no saved tags.
        return getCurrentStack().empty() ? null : getCurrentStack().peek();
    }
    @Override
    public void clearStackAndNewInstance(int position) {
        // タブの遷移が可能かどうかの処理
        MGReLogger.d("selectTab clearStackAndNewInstance:"+ position);

        // The veto and the new root come from the module at position, while the stack cleared is
        // the current tab's. The two are the same tab when position equals mCurrentTabPosition.
        if (mTabFragmentClasses.get(position).onAdvanceSelectTab()) {
            Stack<Fragment> stack = getCurrentStack();
            // An empty stack returns at once, so no new root is created.
            if (stack.isEmpty()) {
                return;
            }
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            int size = stack.size();
            for (int i = 0; i < size; i++) {
                // For a stack [A, B, C], all three are removed in one transaction and the stack is
                // emptied. The new root then becomes its only entry.
                transaction.remove(stack.get(i));
            }
            transaction.commitNowAllowingStateLoss();
            stack.clear();

            pushFragmentImpl(createFragmentInstance(position));
        }
    }
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt(KEY_SELECTED_TAB_POSITION, mCurrentTabPosition);
        // A null tag is stored when nothing has been shown yet.
        outState.putString(KEY_CURRENT_FRAGMENT_TAG, mCurrentFragment == null ? null : mCurrentFragment.getTag());
        outState.putInt(KEY_TAG_COUNT, mTagCount);

        // Only tags are saved, not fragments. Two tabs with stacks [Home1, Detail2] and [] become
        // [["…Home1", "…Detail2"], []], with tagCount 2.
        ArrayList<ArrayList<String>> stackFragmentTags = new ArrayList<>();
        for (Stack<Fragment> stack : mTabFragmentStacks) {
            ArrayList<String> list = new ArrayList<>();
            for (Fragment fragment : stack) {
                list.add(fragment.getTag());
            }
            stackFragmentTags.add(list);
        }

        StackFragmentTags fragmentTags = new StackFragmentTags();
        fragmentTags.setStackFragmentTags(stackFragmentTags);
        // The nested list is wrapped so it can be stored as a single Serializable entry.
        outState.putSerializable(KEY_FRAGMENT_STACK_TAGS, fragmentTags);
    }

    public void setTabSelectedListener(@Nullable TabSelectedListener listener) {
        mTabSelectedListener = listener;
    }

    public TabModule getCurrentTabModule() {
        return mTabFragmentClasses.get(mCurrentTabPosition);
    }

    // endregion

    // region PRIVATE SCOPE ===================================================================

    private void setupInitialCurrentTabPosition(BottomNavigationView bottomNavigationView, Integer initialTabRes) {
        // A null initialTabRes keeps position 0.
        if (initialTabRes == null) {
            return;
        }

        // Scans the menu for the given item id and adopts its index as the tab position. If
        // nothing matches, the position stays 0 and the navigation view's selection is not
        // changed.
        for (int i = 0; i < bottomNavigationView.getMenu().size(); i++) {
            if (bottomNavigationView.getMenu().getItem(i).getItemId() == initialTabRes) {
                mCurrentTabPosition = i;
                bottomNavigationView.setSelectedItemId(initialTabRes);
                break;
            }
        }
    }

    private Fragment createFragmentInstance(int position) {
        // Runs whenever a tab's stack is empty or cleared, so the module's root fragment is
        // requested again each time.
        return mTabFragmentClasses.get(position).getRootFragment();
    }

    /**
     * Always pushes onto the current tab's stack. Each push takes a fresh tag, so with the counter
     * at 3 a pushed fragment is tagged with its class name followed by 4.
     */
    private void pushFragmentImpl(Fragment fragment) {
        Stack<Fragment> stack = getCurrentStack();

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (mCurrentFragment != null) {
            // 前の画面を非表示に
            transaction.detach(mCurrentFragment);
        }

        // スタックにあるFragmentは一度検索すれば必ず存在するのでnullはパスしない
        String tag = createFragmentTag(fragment);
        transaction.replace(mTabContainerResId, fragment, tag).commitNowAllowingStateLoss();
        if (!mFragmentManager.isDestroyed()) {
            mFragmentManager.executePendingTransactions();
        }

        // The fragment is pushed only after the transaction has committed.
        stack.push(fragment);
        mCurrentFragment = fragment;
    }

    /**
     * The top entry is dropped from the stack while its fragment is only detached, and the new
     * fragment takes its place. [A, B] replaced with C becomes [A, C]. An empty stack grows to
     * [C].
     */
    private void replaceFragmentImpl(Fragment replaceFragment) {
        Stack<Fragment> stack = getCurrentStack();

        // 履歴を1つ消す
        if (!stack.isEmpty()) {
            stack.pop();
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();

        if (mCurrentFragment != null) {
            // 前の画面を非表示に
            transaction.detach(mCurrentFragment);
        }

        // スタックにあるFragmentは一度検索すれば必ず存在するのでnullはパスしない
        String tag = createFragmentTag(replaceFragment);
        transaction.replace(mTabContainerResId, replaceFragment, tag).commitNowAllowingStateLoss();
        if (!mFragmentManager.isDestroyed()) {
            mFragmentManager.executePendingTransactions();
        }

        // 履歴を追加し直す
        stack.push(replaceFragment);
        mCurrentFragment = replaceFragment;
    }

    // 現在選択しているタブのスタックを取得する
    private Stack<Fragment> getCurrentStack() {
        return mTabFragmentStacks.get(mCurrentTabPosition);
    }

    // タブの数だけスタックを生成
    private List<Stack<Fragment>> initStacks(int tabCount) {
        List<Stack<Fragment>> tabFragmentStacks = new ArrayList<>();
        for (int i = 0; i < tabCount; i++) {
            tabFragmentStacks.add(new Stack<>());
        }
        return tabFragmentStacks;
    }

    // 重複しないタグを生成する関数
    private String createFragmentTag(Fragment fragment) {
        // The counter is incremented before use, so the first tag ends in 1 and no tag number
        // repeats within a saved and restored session.
        mTagCount++;
        return fragment.getClass().getName() + String.valueOf(mTagCount);
    }

    // region SAVE/RESTORE ===================================================================

    private void restoreInstanceState(@NonNull Bundle savedInstanceState) {
        // A missing key falls back to tab 0 and a counter of 0.
        mCurrentTabPosition = savedInstanceState.getInt(KEY_SELECTED_TAB_POSITION, 0);
        mTagCount = savedInstanceState.getInt(KEY_TAG_COUNT, 0);
        // setCurrentFragment
        mCurrentFragment = mFragmentManager.findFragmentByTag(savedInstanceState.getString(KEY_CURRENT_FRAGMENT_TAG));

        StackFragmentTags fragmentTags;
        // API 33 and above use the typed getSerializable. Older versions cast the result of the
        // deprecated call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            //noinspection deprecation
            fragmentTags = (StackFragmentTags) savedInstanceState.getSerializable(KEY_FRAGMENT_STACK_TAGS);
        } else {
            fragmentTags = savedInstanceState.getSerializable(KEY_FRAGMENT_STACK_TAGS, StackFragmentTags.class);
        }

        // Without saved tags, every stack stays empty.
        if (fragmentTags == null) {
            return;
        }

        ArrayList<ArrayList<String>> stackFragmentTags = fragmentTags.getStackFragmentTags();

        // Saved list i is mapped to tab i, which assumes the same tab order as when the state was
        // saved.
        for (int i = 0; i < stackFragmentTags.size(); i++) {
            ArrayList<String> fragmentTagList = stackFragmentTags.get(i);
            Stack<Fragment> stack = mTabFragmentStacks.get(i);

            for (String fTag : fragmentTagList) {
                Fragment fragment = mFragmentManager.findFragmentByTag(fTag);
                // Tags the manager can no longer resolve are skipped. The stack may then be
                // shorter, but its bottom-to-top order is kept.
                if (fragment == null) {
                    continue;
                }
                stack.push(fragment);
            }
        }
    }

    // endregion

    // endregion

}
