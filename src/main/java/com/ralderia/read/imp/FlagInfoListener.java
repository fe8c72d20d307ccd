/*
 * Receives the result of a flag info request. On success the returned flag is logged and handed to
 * CloudFileManager with the application context; on failure only the message is logged.
 */
package com.ralderia.read.imp;

import com.calrilin.cloud.CloudFileManager;
import com.calrilin.userinfo.api.FlagInfoApi;
import com.calrilin.userinfo.entity.FlagInfoEntity;
import com.ralderia.app.AppContext;
import com.lantelix.commonlibrary.log.Logger;

class
FlagInfoListener implements FlagInfoApi.Callback {
    final
    ReaderController owner;

    FlagInfoListener(ReaderController owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(FlagInfoEntity entity, int code, String msg) {
        Logger.log("FlagInfoEntity" + entity.flag);
        CloudFileManager.getInstance().setFlag(AppContext.getInstance().getApplicationContext(),entity.flag);
    }

    @Override
    public void onFailure(int code, String msg) {
        Logger.log("FlagInfoEntity2" + msg);
    }
}
