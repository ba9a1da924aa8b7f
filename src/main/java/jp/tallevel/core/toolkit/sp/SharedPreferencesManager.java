/*
 * Keeps the account, the current and previous authorizations and secrets, the app configuration,
 * the login result and the SSO settings in one app-private preferences file, next to plain boolean
 * and string values. Object accessors share getObject and putObject, which run the shared Moshi
 * instance with the type each accessor passes. Storing null writes a null string, which removes
 * the key, so a later read returns null. Writes use apply: they are visible in memory at once and
 * reach disk later.
 */
package jp.tallevel.core.toolkit.sp;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import jp.tallevel.api.repository.ApiServiceFactory;
import jp.tallevel.core.MGReBaseApplication;
import jp.tallevel.datamodel.Account;
import jp.tallevel.datamodel.AccountStatus;
import jp.tallevel.datamodel.AppConfigurations;
import jp.tallevel.datamodel.Authorization;
import jp.tallevel.datamodel.LoginResult;
import jp.tallevel.webview.datamodel.MGReSso;
import jp.tallevel.webview.datamodel.ec.FutureShopSecret;

// Objects are kept as JSON; the preferences are looked up at each call, so they are the current application's.
public class SharedPreferencesManager {

    /**
     * One shared instance, which holds no state of its own.
     */
    public static final SharedPreferencesManager instance = new SharedPreferencesManager();

    /**
     * Every key below lives in this one file, so renaming the file or a key leaves data already
     * stored under the old name unread.
     */
    private static final String PREFERENCES_NAME = "mgre_preferences";
    private static final String KEY_USER_AUTHORIZATION = "user_authorization";
    private static final String KEY_OLD_USER_AUTHORIZATION = "old_user_authorization";
    private static final String KEY_USER_ACCOUNT = "user_account";
    private static final String KEY_APP_CONFIGURATIONS = "app_configurations";
    private static final String KEY_LOGIN_RESULT = "login_result";
    private static final String KEY_LOGGED_IN = "logged_in";
    private static final String KEY_SSO_SETTINGS = "sso_settings";
    private static final String KEY_FUTURE_SHOP_SECRET = "future_shop_secret";
    private static final String KEY_OLD_FUTURE_SHOP_SECRET = "old_future_shop_secret";
    private static final String KEY_FIRST_BRAND_LIST_SHOW = "first_brand_list_show";
    private static final String KEY_MEMBERS_CARD = "members_card";
    /**
     * The SSO settings are a list, so their adapter needs the full generic type List<MGReSso>
     * rather than a plain class.
     */
    private static final Type SSO_SETTINGS_TYPE = Types.newParameterizedType(List.class, MGReSso.class);

    public static SharedPreferencesManager getInstance() {
        return instance;
    }

    /**
     * Android caches the preferences object per name, so repeated calls return the same instance.
     */
    private SharedPreferences preferences() {
        return MGReBaseApplication.getAppContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reads one key as JSON and decodes it to the given type. A key never written, or removed by
     * storing null, returns null before any parsing.
     */
    @Nullable
    public <T> T getObject(String key, Type type) {
        String json = preferences().getString(key, null);
        if (json == null) {
            return null;
        }
        // Malformed JSON, which Moshi reports as an IOException, reads as null, the same as a
        // missing key.
        try {
            // The caller picks T, and it must match the type passed, since the result is an
            // unchecked cast.
            return ApiServiceFactory.INSTANCE.getMoshi().<T>adapter(type).fromJson(json);
        } catch (IOException e) {
            return null;
        }
    }

    public void putObject(String key, Type type, @Nullable Object value) {
        // Uses the same Moshi as getObject so reads and writes agree, and the adapter comes from
        // type, not from the value's class.
        String json = value == null ? null : ApiServiceFactory.INSTANCE.getMoshi().adapter(type).toJson(value);
        preferences().edit().putString(key, json).apply();
    }

    @Nullable
    public AccountStatus getAccountStatus() {
        // Derived from the stored account rather than kept separately, so no account gives no
        // status.
        Account account = getUserAccount();
        return account == null ? null : account.getStatus();
    }

    @Nullable
    public Authorization getUserAuthorization() {
        return getObject(KEY_USER_AUTHORIZATION, Authorization.class);
    }

    public void setUserAuthorization(@Nullable Authorization authorization) {
        putObject(KEY_USER_AUTHORIZATION, Authorization.class, authorization);
    }

    /**
     * The authorization kept from before the last logout.
     */
    @Nullable
    public Authorization getOldUserAuthorization() {
        return getObject(KEY_OLD_USER_AUTHORIZATION, Authorization.class);
    }

    public void setOldUserAuthorization(@Nullable Authorization authorization) {
        putObject(KEY_OLD_USER_AUTHORIZATION, Authorization.class, authorization);
    }

    @Nullable
    public Account getUserAccount() {
        return getObject(KEY_USER_ACCOUNT, Account.class);
    }

    public void setUserAccount(@Nullable Account account) {
        putObject(KEY_USER_ACCOUNT, Account.class, account);
    }

    @Nullable
    public AppConfigurations getAppConfigurations() {
        return getObject(KEY_APP_CONFIGURATIONS, AppConfigurations.class);
    }

    public void setAppConfigurations(@Nullable AppConfigurations appConfigurations) {
        putObject(KEY_APP_CONFIGURATIONS, AppConfigurations.class, appConfigurations);
    }

    @Nullable
    public LoginResult getLoginResult() {
        return getObject(KEY_LOGIN_RESULT, LoginResult.class);
    }

    public void setLoginResult(@Nullable LoginResult loginResult) {
        putObject(KEY_LOGIN_RESULT, LoginResult.class, loginResult);
    }

    public boolean isLoggedIn() {
        // Defaults to false when the flag was never written.
        return preferences().getBoolean(KEY_LOGGED_IN, false);
    }

    public void setLoggedIn(boolean loggedIn) {
        // Stored as a native boolean, so it is never parsed and cannot fail the way the JSON
        // values can.
        preferences().edit().putBoolean(KEY_LOGGED_IN, loggedIn).apply();
    }

    @Nullable
    public List<MGReSso> getSsoSettings() {
        return getObject(KEY_SSO_SETTINGS, SSO_SETTINGS_TYPE);
    }

    public void setSsoSettings(@Nullable List<MGReSso> ssoSettings) {
        putObject(KEY_SSO_SETTINGS, SSO_SETTINGS_TYPE, ssoSettings);
    }

    @Nullable
    public FutureShopSecret getFutureShopSecret() {
        return getObject(KEY_FUTURE_SHOP_SECRET, FutureShopSecret.class);
    }

    public void setFutureShopSecret(@Nullable FutureShopSecret futureShopSecret) {
        putObject(KEY_FUTURE_SHOP_SECRET, FutureShopSecret.class, futureShopSecret);
    }

    /**
     * The FutureShop secret kept from before the last logout.
     */
    @Nullable
    public FutureShopSecret getOldFutureShopSecret() {
        return getObject(KEY_OLD_FUTURE_SHOP_SECRET, FutureShopSecret.class);
    }

    public void setOldFutureShopSecret(@Nullable FutureShopSecret futureShopSecret) {
        putObject(KEY_OLD_FUTURE_SHOP_SECRET, FutureShopSecret.class, futureShopSecret);
    }

    /**
     * Whether the brand list opens first (set for a new user).
     */
    public void setFirstBrandListShow(boolean firstBrandListShow) {
        preferences().edit().putBoolean(KEY_FIRST_BRAND_LIST_SHOW, firstBrandListShow).apply();
    }

    public void setMembersCard(@Nullable String membersCard) {
        // Kept as a raw string, not JSON, and null removes the key.
        preferences().edit().putString(KEY_MEMBERS_CARD, membersCard).apply();
    }
}
