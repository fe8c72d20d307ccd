package com.calrilin.userinfo.manager;

import android.app.Activity;

import com.calrilin.cloud.CloudFileManager;
import com.calrilin.userinfo.api.FlagInfoApi;
import com.calrilin.userinfo.entity.FlagInfoEntity;
import com.fx.reader.accountmodule.AccountParams;
import com.lantelix.commonlibrary.net.callback.NetCallback;
import com.lantelix.commonlibrary.net.http.HttpManager;
import com.ralderia.app.AppContext;

import java.util.Map;

/**
 * Asks the app server for the user's flag: the free uses it grants this install.
 */
public class UserInfoManager {
    static final String flagUrl = "https://wap.example/api/userFlag?body=android";
    private static final UserInfoManager instance = new UserInfoManager();

    public static UserInfoManager getInstance() {
        return instance;
    }

    public void requestUserInfo(final FlagInfoApi.Callback callback) {
        Map<String, Object> params = AccountParams.buildBaseParams();
        params.put("packageName", AppContext.getInstance().getApplicationContext().getPackageName());
        HttpManager.getInstance().post(flagUrl, params, new NetCallback<FlagInfoEntity>() {
            @Override
            public void onResponse(FlagInfoEntity result, int code, String msg) {
                callback.onSuccess(result, code, msg);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    /** Refreshes the stored flag for the activity's session. */
    public void requestUserInfo(final Activity activity) {
        requestUserInfo(new FlagInfoApi.Callback() {
            @Override
            public void onSuccess(FlagInfoEntity entity, int code, String msg) {
                CloudFileManager.getInstance().setFlag(activity.getApplicationContext(), entity.flag);
            }

            @Override
            public void onFailure(int code, String msg) {
                // the stored flag stays as it was
            }
        });
    }
}
