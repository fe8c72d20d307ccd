package com.fx.reader.accountmodule;

import android.content.Context;
import android.content.SharedPreferences;

import com.fx.arouterbase.accountmodule.entity.FxUserInfo;
import com.google.gson.Gson;
import com.lantelix.commonlibrary.utils.AppUtils;
import com.ralderia.app.AppContext;

/**
 * The account module's settings: distribution channel, app id, product name, and the signed-in
 * user, kept in preferences across starts.
 */
public class AccountConfig {
    static final String prefName = "account_module";
    static final String userKey = "user_info";
    private static final AccountConfig instance = new AccountConfig();
    private FxUserInfo userInfo;
    private boolean loaded;

    public static AccountConfig getInstance() {
        return instance;
    }

    public Context getContext() {
        return AppContext.getInstance().getApplicationContext();
    }

    public String getChannel() {
        return AppContext.getInstance().getChannel(getContext());
    }

    /** The agent the servers know this install by: its channel. */
    public String getAgentId() {
        return getChannel();
    }

    public String getAppId() {
        return getContext().getPackageName();
    }

    /** The app's name as the servers know the product: its label. */
    public String getProductName() {
        return String.valueOf(getContext().getApplicationInfo().loadLabel(getContext().getPackageManager()));
    }

    public String getDeviceId() {
        return AppUtils.getDeviceId(getContext());
    }

    public synchronized boolean isLoggedIn() {
        FxUserInfo info = getUserInfo();
        return info != null && info.userInfoEntity != null && info.userInfoEntity.userId != null;
    }

    public synchronized FxUserInfo getUserInfo() {
        if (!loaded) {
            loaded = true;
            String json = prefs().getString(userKey, null);
            if (json != null) {
                userInfo = new Gson().fromJson(json, FxUserInfo.class);
            }
        }
        return userInfo;
    }

    /** Stores the signed-in user; null signs out. */
    public synchronized void setUserInfo(FxUserInfo info) {
        userInfo = info;
        loaded = true;
        if (info == null) {
            prefs().edit().remove(userKey).apply();
        } else {
            prefs().edit().putString(userKey, new Gson().toJson(info)).apply();
        }
    }

    SharedPreferences prefs() {
        return getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }
}
