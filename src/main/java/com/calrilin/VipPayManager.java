package com.calrilin;

import android.app.Activity;
import android.os.Bundle;

import com.calrilin.config.ConvertUrlProvider;
import com.fx.arouterbase.accountmodule.AccountManager;
import com.lantelix.commonlibrary.base.AppKeys;

/**
 * Sends the user to the membership page from a place (source code); members go on at once. The
 * page's answer comes back through PrefsManager.setChannelLoginResult.
 */
public class VipPayManager {
    /** request code of the membership page; its success result is 62200 */
    public static final int REQUEST_VIP = 62000;
    private static final VipPayManager instance = new VipPayManager();
    private PayCallback pending;

    public static VipPayManager getInstance() {
        return instance;
    }

    public void startPay(Activity activity, String sourceCode, PayCallback callback) {
        if (AccountManager.getInstance().isVip()) {
            callback.onPaySuccess();
            return;
        }
        pending = callback;
        Bundle bundle = new Bundle();
        bundle.putString(AppKeys.urlKey, ConvertUrlProvider.getUrl(sourceCode));
        AccountManager.getInstance().navigate(activity, REQUEST_VIP, AccountManager.PATH_VIP, bundle);
    }

    /** The membership page closed: paid or not. */
    void onPayResult(boolean paid) {
        PayCallback callback = pending;
        pending = null;
        if (callback == null) return;
        if (paid && AccountManager.getInstance().isVip()) {
            callback.onPaySuccess();
        } else {
            callback.onPayFail();
        }
    }

    public interface PayCallback {
        void onPaySuccess();

        void onPayFail();
    }
}
