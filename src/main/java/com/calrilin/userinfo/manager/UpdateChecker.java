package com.calrilin.userinfo.manager;

import com.calrilin.userinfo.entity.UpdateEntity;
import com.fx.reader.accountmodule.AccountParams;
import com.lantelix.commonlibrary.net.http.HttpManager;
import com.lantelix.commonlibrary.net.http.ResponseCallback;
import com.lantelix.commonlibrary.utils.AppUtils;
import com.ralderia.app.AppContext;

import java.util.Map;

/**
 * Asks the update server whether a newer version than this one exists.
 */
public class UpdateChecker {
    static final String updateUrl = "https://wap.example/api/checkUpdate?body=android";

    public void check(final Callback callback) {
        Map<String, Object> params = AccountParams.buildBaseParams();
        params.put("packageName", AppContext.getInstance().getApplicationContext().getPackageName());
        params.put("versionName", AppUtils.getVersionName(AppContext.getInstance().getApplicationContext()));
        HttpManager.getInstance().post(updateUrl, params, new ResponseCallback<UpdateEntity>(200, "data") {
            @Override
            public void onSuccess(UpdateEntity result, int code, String msg) {
                if (result == null || result.downurl == null || result.downurl.length() == 0) {
                    callback.onNoUpdate();
                } else {
                    callback.onUpdate(result);
                }
            }

            @Override
            public void onFailure(int errCode, String desc) {
                callback.onFailure(errCode, desc);
            }
        });
    }

    public interface Callback {
        void onUpdate(UpdateEntity entity);

        void onNoUpdate();

        void onFailure(int code, String msg);
    }
}
