package com.calrilin.userinfo.api;

import com.calrilin.userinfo.entity.FlagInfoEntity;

/** The app server's per-user flag. */
public class FlagInfoApi {

    public interface Callback {
        void onSuccess(FlagInfoEntity entity, int code, String msg);

        void onFailure(int code, String msg);
    }
}
