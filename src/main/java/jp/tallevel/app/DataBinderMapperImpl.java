/*
 * Tells the data binding library which binding class to build for each of this app's bindable
 * layouts, and converts between layout resource ids, view tags and binding-variable names.
 * getDataBinder first turns an R.layout id into a small local number through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks that the root view's tag is exactly "layout/<name>_0"
 * and constructs the matching *BindingImpl. getLayoutId goes the other way, from tag to resource
 * id, through InnerLayoutIdLookup. convertBrIdToString reads InnerBrLookup, and
 * collectDependencies lists the mappers of two other modules. The constants, the switch and both
 * inner tables describe the same 29 layouts and must be kept in step.
 */
package jp.tallevel.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.tallevel.app.databinding.AccountConnectionBindingImpl;
import jp.tallevel.app.databinding.ActivityCustomDevelopBindingImpl;
import jp.tallevel.app.databinding.ActivityMainBindingImpl;
import jp.tallevel.app.databinding.ActivityNotificationBindingImpl;
import jp.tallevel.app.databinding.ActivitySplashBindingImpl;
import jp.tallevel.app.databinding.CellSidemenuSampleTestBindingImpl;
import jp.tallevel.app.databinding.CustomFragmentProfileBindingImpl;
import jp.tallevel.app.databinding.DevelopFragmentNotificationTestBindingImpl;
import jp.tallevel.app.databinding.DevelopFragmentWebviewTestBindingImpl;
import jp.tallevel.app.databinding.FragmentAppImageBindingImpl;
import jp.tallevel.app.databinding.FragmentAppImageFullscreenBindingImpl;
import jp.tallevel.app.databinding.FragmentIdPinBindingImpl;
import jp.tallevel.app.databinding.FragmentPointMergeBindingImpl;
import jp.tallevel.app.databinding.FragmentReloginBindingImpl;
import jp.tallevel.app.databinding.FragmentStartupEntryBindingImpl;
import jp.tallevel.app.databinding.FragmentStartupSelectBindingImpl;
import jp.tallevel.app.databinding.FragmentStartupStandardBindingImpl;
import jp.tallevel.app.databinding.FragmentStartupStandardUpsideDownBindingImpl;
import jp.tallevel.app.databinding.FragmentTermsBindingImpl;
import jp.tallevel.app.databinding.MembershipCustomLayoutBindingImpl;
import jp.tallevel.app.databinding.MembershipLoginPanelBindingImpl;
import jp.tallevel.app.databinding.MembershipMenuBindingImpl;
import jp.tallevel.app.databinding.MembershipMenuCellBindingImpl;
import jp.tallevel.app.databinding.MembershipMenuEmptyBindingImpl;
import jp.tallevel.app.databinding.RestoreBindingImpl;
import jp.tallevel.app.databinding.ToolbarCartBindingImpl;
import jp.tallevel.app.databinding.ViewAppImageBindingImpl;
import jp.tallevel.app.databinding.WalkthroughActivityBindingImpl;
import jp.tallevel.app.databinding.WalkthroughBlankViewBindingImpl;

/**
 * Subclass of the library's DataBinderMapper. Each lookup returns null or 0 for an input this
 * class does not recognise, which signals that this mapper does not handle it.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local ids start at 1, not 0, because SparseIntArray.get returns 0 for a missing key.
     * getDataBinder treats any value above 0 as found, so a layout given local id 0 could never be
     * bound.
     */
    private final static int LAYOUT_ACCOUNTCONNECTION = 1;

    private final static int LAYOUT_ACTIVITYCUSTOMDEVELOP = 2;

    private final static int LAYOUT_ACTIVITYMAIN = 3;

    private final static int LAYOUT_ACTIVITYNOTIFICATION = 4;

    private final static int LAYOUT_ACTIVITYSPLASH = 5;

    private final static int LAYOUT_CELLSIDEMENUSAMPLETEST = 6;

    private final static int LAYOUT_CUSTOMFRAGMENTPROFILE = 7;

    private final static int LAYOUT_DEVELOPFRAGMENTNOTIFICATIONTEST = 8;

    private final static int LAYOUT_DEVELOPFRAGMENTWEBVIEWTEST = 9;

    /**
     * Local ids follow the alphabetical order of the layout names. They are only used inside this
     * class as switch labels, so the order itself carries no meaning.
     */
    private final static int LAYOUT_FRAGMENTAPPIMAGE = 10;

    private final static int LAYOUT_FRAGMENTAPPIMAGEFULLSCREEN = 11;

    private final static int LAYOUT_FRAGMENTIDPIN = 12;

    private final static int LAYOUT_FRAGMENTPOINTMERGE = 13;

    private final static int LAYOUT_FRAGMENTRELOGIN = 14;

    private final static int LAYOUT_FRAGMENTSTARTUPENTRY = 15;

    private final static int LAYOUT_FRAGMENTSTARTUPSELECT = 16;

    private final static int LAYOUT_FRAGMENTSTARTUPSTANDARD = 17;

    private final static int LAYOUT_FRAGMENTSTARTUPSTANDARDUPSIDEDOWN = 18;

    private final static int LAYOUT_FRAGMENTTERMS = 19;

    private final static int LAYOUT_MEMBERSHIPCUSTOMLAYOUT = 20;

    private final static int LAYOUT_MEMBERSHIPLOGINPANEL = 21;

    private final static int LAYOUT_MEMBERSHIPMENU = 22;

    private final static int LAYOUT_MEMBERSHIPMENUCELL = 23;

    private final static int LAYOUT_MEMBERSHIPMENUEMPTY = 24;

    private final static int LAYOUT_RESTORE = 25;

    private final static int LAYOUT_TOOLBARCART = 26;

    private final static int LAYOUT_VIEWAPPIMAGE = 27;

    private final static int LAYOUT_WALKTHROUGHACTIVITY = 28;

    /**
     * The highest local id is 29, which equals the number of layouts listed and the capacity of
     * INTERNAL_LAYOUT_ID_LOOKUP.
     */
    private final static int LAYOUT_WALKTHROUGHBLANKVIEW = 29;

    /**
     * Keys are R.layout resource ids and values are the LAYOUT_* constants above. Any layout
     * missing from this table is treated as unknown by both getDataBinder overloads.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(29);

    static {
        // Each put pairs one layout resource with its own constant. If two resources shared a
        // constant they would reach the same switch case, and the tag check there would then
        // reject one of them.
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.account_connection, LAYOUT_ACCOUNTCONNECTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.activity_custom_develop, LAYOUT_ACTIVITYCUSTOMDEVELOP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.activity_notification, LAYOUT_ACTIVITYNOTIFICATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.cell_sidemenu_sample_test, LAYOUT_CELLSIDEMENUSAMPLETEST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.custom_fragment_profile, LAYOUT_CUSTOMFRAGMENTPROFILE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.develop_fragment_notification_test, LAYOUT_DEVELOPFRAGMENTNOTIFICATIONTEST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.develop_fragment_webview_test, LAYOUT_DEVELOPFRAGMENTWEBVIEWTEST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.fragment_app_image, LAYOUT_FRAGMENTAPPIMAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.fragment_app_image_fullscreen, LAYOUT_FRAGMENTAPPIMAGEFULLSCREEN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.fragment_id_pin, LAYOUT_FRAGMENTIDPIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.fragment_point_merge, LAYOUT_FRAGMENTPOINTMERGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.fragment_relogin, LAYOUT_FRAGMENTRELOGIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.fragment_startup_entry, LAYOUT_FRAGMENTSTARTUPENTRY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.fragment_startup_select, LAYOUT_FRAGMENTSTARTUPSELECT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.fragment_startup_standard, LAYOUT_FRAGMENTSTARTUPSTANDARD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.fragment_startup_standard_upside_down, LAYOUT_FRAGMENTSTARTUPSTANDARDUPSIDEDOWN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.fragment_terms, LAYOUT_FRAGMENTTERMS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.membership_custom_layout, LAYOUT_MEMBERSHIPCUSTOMLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.membership_login_panel, LAYOUT_MEMBERSHIPLOGINPANEL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.membership_menu, LAYOUT_MEMBERSHIPMENU);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.membership_menu_cell, LAYOUT_MEMBERSHIPMENUCELL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.membership_menu_empty, LAYOUT_MEMBERSHIPMENUEMPTY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.restore, LAYOUT_RESTORE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.toolbar_cart, LAYOUT_TOOLBARCART);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.view_app_image, LAYOUT_VIEWAPPIMAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.walkthrough_activity, LAYOUT_WALKTHROUGHACTIVITY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.tallevel.app.R.layout.walkthrough_blank_view, LAYOUT_WALKTHROUGHBLANKVIEW);
    }

    /**
     * Single-root overload. For example, with layoutId R.layout.activity_main the lookup yields 3
     * (LAYOUT_ACTIVITYMAIN). If the view's tag equals "layout/activity_main_0", a new
     * ActivityMainBindingImpl is returned for that view. Any other tag throws.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A layout id not in the table reads back as 0. That skips the whole block and the method
        // returns null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag is read only after the layout is known to belong here, so views from unknown
            // layouts are never checked for a tag.
            final Object tag = view.getTag();
            // A known layout whose root view has no tag is an error here, not a null result. The
            // RuntimeException stops binding for that view.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // The switch has no default. Every value stored in INTERNAL_LAYOUT_ID_LOOKUP is one of
            // the 29 cases, so a positive local id always ends in a return or a throw.
            switch(localizedLayoutId) {
                case  LAYOUT_ACCOUNTCONNECTION: {
                    // The constant string is the receiver of equals. The tag is already known to
                    // be non-null, and a non-String tag simply fails the comparison.
                    if ("layout/account_connection_0".equals(tag)) {
                        return new AccountConnectionBindingImpl(component, view);
                    }
                    // A wrong tag on a known layout raises IllegalArgumentException. The message
                    // includes the layout name and the tag actually found.
                    throw new IllegalArgumentException("The tag for account_connection is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYCUSTOMDEVELOP: {
                    if ("layout/activity_custom_develop_0".equals(tag)) {
                        return new ActivityCustomDevelopBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_custom_develop is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYMAIN: {
                    if ("layout/activity_main_0".equals(tag)) {
                        return new ActivityMainBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYNOTIFICATION: {
                    if ("layout/activity_notification_0".equals(tag)) {
                        return new ActivityNotificationBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_notification is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSPLASH: {
                    if ("layout/activity_splash_0".equals(tag)) {
                        return new ActivitySplashBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
                }
                case  LAYOUT_CELLSIDEMENUSAMPLETEST: {
                    if ("layout/cell_sidemenu_sample_test_0".equals(tag)) {
                        return new CellSidemenuSampleTestBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for cell_sidemenu_sample_test is invalid. Received: " + tag);
                }
                case  LAYOUT_CUSTOMFRAGMENTPROFILE: {
                    if ("layout/custom_fragment_profile_0".equals(tag)) {
                        return new CustomFragmentProfileBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for custom_fragment_profile is invalid. Received: " + tag);
                }
                case  LAYOUT_DEVELOPFRAGMENTNOTIFICATIONTEST: {
                    if ("layout/develop_fragment_notification_test_0".equals(tag)) {
                        return new DevelopFragmentNotificationTestBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for develop_fragment_notification_test is invalid. Received: " + tag);
                }
                case  LAYOUT_DEVELOPFRAGMENTWEBVIEWTEST: {
                    if ("layout/develop_fragment_webview_test_0".equals(tag)) {
                        return new DevelopFragmentWebviewTestBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for develop_fragment_webview_test is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTAPPIMAGE: {
                    if ("layout/fragment_app_image_0".equals(tag)) {
                        return new FragmentAppImageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_app_image is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTAPPIMAGEFULLSCREEN: {
                    if ("layout/fragment_app_image_fullscreen_0".equals(tag)) {
                        return new FragmentAppImageFullscreenBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_app_image_fullscreen is invalid. Received: " + tag);
                }
                // Each case follows the same pattern: an exact string match on the tag, then a
                // constructor call taking the component and the root view.
                case  LAYOUT_FRAGMENTIDPIN: {
                    if ("layout/fragment_id_pin_0".equals(tag)) {
                        return new FragmentIdPinBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_id_pin is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPOINTMERGE: {
                    if ("layout/fragment_point_merge_0".equals(tag)) {
                        return new FragmentPointMergeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_point_merge is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTRELOGIN: {
                    if ("layout/fragment_relogin_0".equals(tag)) {
                        return new FragmentReloginBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_relogin is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSTARTUPENTRY: {
                    if ("layout/fragment_startup_entry_0".equals(tag)) {
                        return new FragmentStartupEntryBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_startup_entry is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSTARTUPSELECT: {
                    if ("layout/fragment_startup_select_0".equals(tag)) {
                        return new FragmentStartupSelectBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_startup_select is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSTARTUPSTANDARD: {
                    if ("layout/fragment_startup_standard_0".equals(tag)) {
                        return new FragmentStartupStandardBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_startup_standard is invalid. Received: " + tag);
                }
                // The comparison is exact equality, not a prefix match. A
                // fragment_startup_standard_upside_down view tagged
                // "layout/fragment_startup_standard_0" therefore throws instead of binding as the
                // other layout.
                case  LAYOUT_FRAGMENTSTARTUPSTANDARDUPSIDEDOWN: {
                    if ("layout/fragment_startup_standard_upside_down_0".equals(tag)) {
                        return new FragmentStartupStandardUpsideDownBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_startup_standard_upside_down is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTTERMS: {
                    if ("layout/fragment_terms_0".equals(tag)) {
                        return new FragmentTermsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_terms is invalid. Received: " + tag);
                }
                case  LAYOUT_MEMBERSHIPCUSTOMLAYOUT: {
                    if ("layout/membership_custom_layout_0".equals(tag)) {
                        return new MembershipCustomLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for membership_custom_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_MEMBERSHIPLOGINPANEL: {
                    if ("layout/membership_login_panel_0".equals(tag)) {
                        return new MembershipLoginPanelBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for membership_login_panel is invalid. Received: " + tag);
                }
                case  LAYOUT_MEMBERSHIPMENU: {
                    if ("layout/membership_menu_0".equals(tag)) {
                        return new MembershipMenuBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for membership_menu is invalid. Received: " + tag);
                }
                case  LAYOUT_MEMBERSHIPMENUCELL: {
                    if ("layout/membership_menu_cell_0".equals(tag)) {
                        return new MembershipMenuCellBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for membership_menu_cell is invalid. Received: " + tag);
                }
                case  LAYOUT_MEMBERSHIPMENUEMPTY: {
                    if ("layout/membership_menu_empty_0".equals(tag)) {
                        return new MembershipMenuEmptyBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for membership_menu_empty is invalid. Received: " + tag);
                }
                // Each tag is "layout/", then the layout's resource name, then "_0". For restore
                // this gives "layout/restore_0", the same key used in InnerLayoutIdLookup.
                case  LAYOUT_RESTORE: {
                    if ("layout/restore_0".equals(tag)) {
                        return new RestoreBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for restore is invalid. Received: " + tag);
                }
                case  LAYOUT_TOOLBARCART: {
                    if ("layout/toolbar_cart_0".equals(tag)) {
                        return new ToolbarCartBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for toolbar_cart is invalid. Received: " + tag);
                }
                case  LAYOUT_VIEWAPPIMAGE: {
                    if ("layout/view_app_image_0".equals(tag)) {
                        return new ViewAppImageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_app_image is invalid. Received: " + tag);
                }
                case  LAYOUT_WALKTHROUGHACTIVITY: {
                    if ("layout/walkthrough_activity_0".equals(tag)) {
                        return new WalkthroughActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for walkthrough_activity is invalid. Received: " + tag);
                }
                // Adding a layout to this mapper needs four matching edits: a new LAYOUT_*
                // constant, a put in INTERNAL_LAYOUT_ID_LOOKUP, a case here, and a put in
                // InnerLayoutIdLookup.
                case  LAYOUT_WALKTHROUGHBLANKVIEW: {
                    if ("layout/walkthrough_blank_view_0".equals(tag)) {
                        return new WalkthroughBlankViewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for walkthrough_blank_view is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when the layout id is unknown, because every known id returns or throws
        // inside the switch.
        return null;
    }

    /**
     * Overload for a binding spread across several root views. The tag is taken from the first
     * view only.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Guards views[0]. A null or empty array returns null before any lookup, where it would
        // otherwise throw on the index.
        if(views == null || views.length == 0) {
            return null;
        }
        // Same resource-to-local translation as the single-view overload. An unknown id again
        // gives 0 and a null result.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            // A known layout whose first view has no tag still throws, as in the single-view
            // overload.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // The switch has no case labels, so after the tag check every known layout ends at the
            // return null below.
            switch(localizedLayoutId) {
            }
        }
        return null;
    }

    /**
     * Reverse lookup from a root tag to its layout resource id. A null tag and an unrecognised tag
     * both give 0.
     */
    @Override
    public int getLayoutId(String tag) {
        // Checked first so that no lookup is made with a null key.
        if (tag == null) {
            return 0;
        }
        // HashMap.get returns null for a missing key. The null check below returns 0 in that case
        // and avoids a NullPointerException from unboxing.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Maps a binding-variable id to its name. For example, 12 gives "handler", matching
     * BR.handler. SparseArray.get returns null for an id not in the table, such as 47.
     */
    @Override
    public String convertBrIdToString(int localId) {
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    /**
     * Returns two mappers: the library's base-adapters mapper and the one in the jp.tallevel.core
     * package. A new list is built on every call.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The initial capacity of 2 matches the two mappers added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new jp.tallevel.core.DataBinderMapperImpl());
        return result;
    }

    /**
     * Static holder class. Its table is filled the first time sKeys is read, which under Java
     * class initialisation is the first call to convertBrIdToString.
     */
    private static class InnerBrLookup {
        /**
         * 47 entries, ids 0 through 46. Each entry must carry the same number as the BR constant
         * of the same name, or names would come back wrong.
         */
        static final SparseArray<String> sKeys = new SparseArray<String>(47);

        static {
            // Id 0 maps to "_all" in step with BR._all.
            sKeys.put(0, "_all");
            sKeys.put(1, "account");
            sKeys.put(2, "banner");
            sKeys.put(3, "bottomPadding");
            sKeys.put(4, "brand");
            sKeys.put(5, "brandSetting");
            sKeys.put(6, "button_label");
            sKeys.put(7, "codePin");
            sKeys.put(8, "confirmation");
            sKeys.put(9, "coordinate");
            sKeys.put(10, "coordinates");
            sKeys.put(11, "coupon");
            sKeys.put(12, "handler");
            sKeys.put(13, "history");
            sKeys.put(14, "information");
            sKeys.put(15, "isCancelEnabled");
            sKeys.put(16, "item");
            sKeys.put(17, "itemCategory");
            sKeys.put(18, "label");
            sKeys.put(19, "listener");
            sKeys.put(20, "member");
            sKeys.put(21, "membersCard");
            sKeys.put(22, "menu");
            sKeys.put(23, "messageValue");
            sKeys.put(24, "model");
            sKeys.put(25, "news");
            sKeys.put(26, "page");
            sKeys.put(27, "param");
            sKeys.put(28, "point");
            sKeys.put(29, "popup");
            sKeys.put(30, "prefectureChoice");
            sKeys.put(31, "profile");
            sKeys.put(32, "restore");
            sKeys.put(33, "sectionHeader");
            sKeys.put(34, "sns");
            sKeys.put(35, "spec");
            sKeys.put(36, "staff");
            sKeys.put(37, "staffDetail");
            sKeys.put(38, "stamp");
            sKeys.put(39, "stampcard");
            sKeys.put(40, "store");
            sKeys.put(41, "storeLocation");
            sKeys.put(42, "storePrefecture");
            sKeys.put(43, "tag");
            sKeys.put(44, "usage");
            sKeys.put(45, "version");
            sKeys.put(46, "viewee");
        }
    }

    /**
     * Holder for the tag-to-resource table that getLayoutId reads. Like InnerBrLookup, it is
     * initialised on first use, not when DataBinderMapperImpl loads.
     */
    private static class InnerLayoutIdLookup {
        /**
         * 29 keys, one per layout in INTERNAL_LAYOUT_ID_LOOKUP.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(29);

        static {
            // Values are R.layout resource ids, not the local LAYOUT_* numbers. Passing a result
            // from getLayoutId back into getDataBinder therefore works directly. Each key must be
            // the exact string the matching switch case compares against.
            sKeys.put("layout/account_connection_0", jp.tallevel.app.R.layout.account_connection);
            sKeys.put("layout/activity_custom_develop_0", jp.tallevel.app.R.layout.activity_custom_develop);
            sKeys.put("layout/activity_main_0", jp.tallevel.app.R.layout.activity_main);
            sKeys.put("layout/activity_notification_0", jp.tallevel.app.R.layout.activity_notification);
            sKeys.put("layout/activity_splash_0", jp.tallevel.app.R.layout.activity_splash);
            sKeys.put("layout/cell_sidemenu_sample_test_0", jp.tallevel.app.R.layout.cell_sidemenu_sample_test);
            sKeys.put("layout/custom_fragment_profile_0", jp.tallevel.app.R.layout.custom_fragment_profile);
            sKeys.put("layout/develop_fragment_notification_test_0", jp.tallevel.app.R.layout.develop_fragment_notification_test);
            sKeys.put("layout/develop_fragment_webview_test_0", jp.tallevel.app.R.layout.develop_fragment_webview_test);
            sKeys.put("layout/fragment_app_image_0", jp.tallevel.app.R.layout.fragment_app_image);
            sKeys.put("layout/fragment_app_image_fullscreen_0", jp.tallevel.app.R.layout.fragment_app_image_fullscreen);
            sKeys.put("layout/fragment_id_pin_0", jp.tallevel.app.R.layout.fragment_id_pin);
            sKeys.put("layout/fragment_point_merge_0", jp.tallevel.app.R.layout.fragment_point_merge);
            sKeys.put("layout/fragment_relogin_0", jp.tallevel.app.R.layout.fragment_relogin);
            sKeys.put("layout/fragment_startup_entry_0", jp.tallevel.app.R.layout.fragment_startup_entry);
            sKeys.put("layout/fragment_startup_select_0", jp.tallevel.app.R.layout.fragment_startup_select);
            sKeys.put("layout/fragment_startup_standard_0", jp.tallevel.app.R.layout.fragment_startup_standard);
            sKeys.put("layout/fragment_startup_standard_upside_down_0", jp.tallevel.app.R.layout.fragment_startup_standard_upside_down);
            sKeys.put("layout/fragment_terms_0", jp.tallevel.app.R.layout.fragment_terms);
            sKeys.put("layout/membership_custom_layout_0", jp.tallevel.app.R.layout.membership_custom_layout);
            sKeys.put("layout/membership_login_panel_0", jp.tallevel.app.R.layout.membership_login_panel);
            sKeys.put("layout/membership_menu_0", jp.tallevel.app.R.layout.membership_menu);
            sKeys.put("layout/membership_menu_cell_0", jp.tallevel.app.R.layout.membership_menu_cell);
            sKeys.put("layout/membership_menu_empty_0", jp.tallevel.app.R.layout.membership_menu_empty);
            sKeys.put("layout/restore_0", jp.tallevel.app.R.layout.restore);
            sKeys.put("layout/toolbar_cart_0", jp.tallevel.app.R.layout.toolbar_cart);
            sKeys.put("layout/view_app_image_0", jp.tallevel.app.R.layout.view_app_image);
            sKeys.put("layout/walkthrough_activity_0", jp.tallevel.app.R.layout.walkthrough_activity);
            sKeys.put("layout/walkthrough_blank_view_0", jp.tallevel.app.R.layout.walkthrough_blank_view);
        }
    }
}
