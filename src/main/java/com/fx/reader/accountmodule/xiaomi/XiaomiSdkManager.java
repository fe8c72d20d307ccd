package com.fx.reader.accountmodule.xiaomi;

import android.app.Activity;

/**
 * Sign-in with the Xiaomi account. The Xiaomi game-centre service is not part of this build, so
 * each sign-in ends in a failure the page reports.
 */
public class XiaomiSdkManager {
    public static final int ERROR_UNAVAILABLE = -1001;
    private static final XiaomiSdkManager instance = new XiaomiSdkManager();

    public static XiaomiSdkManager getInstance() {
        return instance;
    }

    public void login(Activity activity, XiaomiLoginCallback callback) {
        callback.onFailure(ERROR_UNAVAILABLE, "小米帐号服务不可用");
    }
}
