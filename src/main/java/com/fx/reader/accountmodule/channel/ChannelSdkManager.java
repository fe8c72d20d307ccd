package com.fx.reader.accountmodule.channel;

import android.app.Activity;
import android.content.Intent;

/**
 * Sign-in with the app store's account (Huawei). The store's account service is not part of this
 * build, so each sign-in ends in a failure the page reports.
 */
public class ChannelSdkManager {
    public static final int ERROR_UNAVAILABLE = -1001;
    static final String unavailable = "应用商店帐号服务不可用";
    private static final ChannelSdkManager instance = new ChannelSdkManager();
    /** request code of the store's sign-in screen */
    public final int RESULT_CODE_SIGNIN = 8888;

    public static ChannelSdkManager getInstance() {
        return instance;
    }

    public void signIn(Activity activity, ChannelLoginCallback callback) {
        callback.onFailure(ERROR_UNAVAILABLE, unavailable);
    }

    public void onSignInResult(int requestCode, int resultCode, Intent data, ChannelLoginCallback callback) {
        callback.onFailure(resultCode, unavailable);
    }
}
