package com.fx.reader.accountmodule.repository;

import com.fx.arouterbase.accountmodule.entity.FxUserInfo;
import com.fx.arouterbase.accountmodule.entity.UserInfoEntity;
import com.fx.arouterbase.accountmodule.entity.VipInfoEntity;

public class VipRepositoryImpl implements VipRepository {

    @Override
    public void getToken(String tgt, Callback<String> callback) {
        ServerCall.post(ServerCall.accountServer + "sso/token", String.class, callback, "tgt", tgt);
    }

    @Override
    public void getVipInfo(UserInfoEntity user, Callback<VipInfoEntity> callback) {
        ServerCall.post(ServerCall.accountServer + "vip/info", VipInfoEntity.class, callback,
                "userId", user == null ? "" : user.userId);
    }

    @Override
    public void login(String channel, String authCode, Callback<FxUserInfo> callback) {
        ServerCall.post(ServerCall.accountServer + "login/" + channel, FxUserInfo.class, callback, "code", authCode);
    }
}
