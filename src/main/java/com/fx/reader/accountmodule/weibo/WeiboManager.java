package com.fx.reader.accountmodule.weibo;

import android.app.Activity;
import android.content.Intent;

import com.lantelix.commonlibrary.utils.AppUtils;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

/**
 * Weibo sign-in for the account page, which holds it between init and release. Weibo answers
 * through the page's onActivityResult (request 32973).
 */
public class WeiboManager {
    public static final int REQUEST_AUTH = 32973;
    static final String weiboPackage = "com.sina.weibo";
    private static final WeiboManager instance = new WeiboManager();
    private Activity activity;
    private WbAuthListener pending;

    public static WeiboManager getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void release() {
        activity = null;
        pending = null;
    }

    public boolean isWeiboInstalled() {
        return activity != null && AppUtils.isAppInstalled(activity, weiboPackage);
    }

    public void authorize(WbAuthListener listener) {
        Intent intent = activity == null ? null : activity.getPackageManager().getLaunchIntentForPackage(weiboPackage);
        if (intent == null) {
            listener.onFailure(new WbConnectErrorMessage("-1", "未安装新浪微博"));
            return;
        }
        pending = listener;
        activity.startActivityForResult(intent, REQUEST_AUTH);
    }

    /** Weibo came back without an authorization for this app: the sign-in was called off. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_AUTH || pending == null) return;
        WbAuthListener listener = pending;
        pending = null;
        listener.cancel();
    }
}
