package com.calrilin;

import android.app.Activity;

import com.fx.arouterbase.accountmodule.AccountManager;

/**
 * Gates that the reader's features pass through: sign-in, membership and rewarded ads. The sign-in
 * pages answer through the main screen, which hands each result to the setXxxResult methods.
 */
public class PrefsManager {
    /** request codes the main screen answers with setLoginResult and setAccountResult */
    public static final int REQUEST_LOGIN = 61000;
    public static final int REQUEST_ACCOUNT = 61001;
    private static final PrefsManager instance = new PrefsManager();
    private LoginResultListener pendingLogin;
    private AuthCallback pendingAuth;

    public static PrefsManager getInstance() {
        return instance;
    }

    /** Signed-in users go on at once; others are sent to the sign-in page. */
    public void checkLogin(Activity activity, LoginResultListener listener) {
        if (AccountManager.getInstance().isLoggedIn()) {
            listener.onSuccess();
        } else {
            login(activity, listener);
        }
    }

    public void login(Activity activity, LoginResultListener listener) {
        pendingLogin = listener;
        AccountManager.getInstance().navigate(activity, REQUEST_LOGIN, AccountManager.PATH_ACCOUNT);
    }

    /** Sign-in for the cloud: answered through setAccountResult. */
    public void authenticate(Activity activity, AuthCallback callback) {
        if (AccountManager.getInstance().isLoggedIn()) {
            callback.onSuccess();
            return;
        }
        pendingAuth = callback;
        AccountManager.getInstance().navigate(activity, REQUEST_ACCOUNT, AccountManager.PATH_ACCOUNT);
    }

    public void setLoginResult(boolean success) {
        LoginResultListener listener = pendingLogin;
        pendingLogin = null;
        if (listener == null) return;
        if (success && AccountManager.getInstance().isLoggedIn()) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
    }

    public void setAccountResult(boolean success) {
        AuthCallback callback = pendingAuth;
        pendingAuth = null;
        if (callback == null) return;
        if (success && AccountManager.getInstance().isLoggedIn()) {
            callback.onSuccess();
        } else {
            callback.onFailure();
        }
    }

    /** The membership page closed after a sign-in through a store channel. */
    public void setChannelLoginResult(boolean success) {
        VipPayManager.getInstance().onPayResult(success);
    }

    public void querySubscription(Activity activity, String sku, SubscriptionCallback callback) {
        if (AccountManager.getInstance().isVip()) {
            callback.onSubscribed();
        } else {
            callback.onNotSubscribed();
        }
    }

    /** A rewarded ad for the placement: no ad network is reachable, so there is no ad to watch. */
    public void showAd(Activity activity, String placement, RewardCallback callback) {
        callback.onFail();
    }

    /** Members run the action; for others it would take a rewarded ad, and none can be shown. */
    public void execute(Activity activity, String placement, ActionCallback callback) {
        if (AccountManager.getInstance().isVip()) {
            callback.onSuccess();
        } else {
            callback.onCancel();
        }
    }
}
