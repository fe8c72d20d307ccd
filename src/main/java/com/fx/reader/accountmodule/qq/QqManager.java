package com.fx.reader.accountmodule.qq;

import android.app.Activity;

import com.lantelix.commonlibrary.utils.AppUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ sign-in. QQ hands its answer to the account page's onActivityResult (request 11101), which
 * passes it to the listener; without QQ the listener hears so at once.
 */
public class QqManager {
    public static final int REQUEST_LOGIN = 11101;
    static final String qqPackage = "com.tencent.mobileqq";
    private static final QqManager instance = new QqManager();

    public static QqManager getInstance() {
        return instance;
    }

    public void login(Activity activity, IUiListener listener) {
        if (!AppUtils.isAppInstalled(activity, qqPackage)) {
            listener.onError(new UiError(-1, "未安装QQ", qqPackage));
            return;
        }
        android.content.Intent intent = activity.getPackageManager().getLaunchIntentForPackage(qqPackage);
        if (intent == null) {
            listener.onCancel();
            return;
        }
        activity.startActivityForResult(intent, REQUEST_LOGIN);
    }
}
