package com.fx.reader.accountmodule.repository;

import com.fx.arouterbase.accountmodule.entity.FxUserInfo;
import com.fx.arouterbase.accountmodule.entity.UserInfoEntity;
import com.fx.arouterbase.accountmodule.entity.VipInfoEntity;

/**
 * Sign-in tickets and membership of a user.
 */
public interface VipRepository {

    /** A single-sign-on token for the ticket-granting ticket. */
    void getToken(String tgt, Callback<String> callback);

    void getVipInfo(UserInfoEntity user, Callback<VipInfoEntity> callback);

    /** Signs in with a third party's authorization (channel "wx", "qq", "weibo", "huawei", "xiaomi"). */
    void login(String channel, String authCode, Callback<FxUserInfo> callback);

    interface Callback<T> extends ActionResult.Callback<T> {
    }
}
