package com.ralderia.home.local;

import com.calrilin.cloud.CloudFileManager;
import com.calrilin.userinfo.api.FlagInfoApi;
import com.calrilin.userinfo.entity.FlagInfoEntity;
import com.ralderia.app.AppContext;
import com.lantelix.commonlibrary.log.Logger;

/**
 * The day's first user-info request: the account flag that came back is handed to the cloud file
 * manager. A failure is only logged, and the flag stays as it was.
 */
class UserInfoCallback implements FlagInfoApi.Callback {
    final LocalHomePage owner;

    UserInfoCallback(LocalHomePage owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(FlagInfoEntity entity, int code, String msg) {
        CloudFileManager.getInstance().setFlag(AppContext.getInstance().getApplicationContext(), entity.flag);
    }

    @Override
    public void onFailure(int code, String msg) {
        Logger.log("LocalHomePage", "user info request failed: " + msg);
    }
}
