package com.fx.reader.accountmodule.repository;

import com.fx.arouterbase.accountmodule.entity.UserInfoEntity;
import com.fx.arouterbase.accountmodule.entity.VipInfoEntity;

/**
 * Sign-in tickets and membership of a user.
 */
public interface VipRepository {

    /** A single-sign-on token for the ticket-granting ticket. */
    void getToken(String tgt, Callback<String> callback);

    void getVipInfo(UserInfoEntity user, Callback<VipInfoEntity> callback);

    interface Callback<T> extends ActionResult.Callback<T> {
    }
}
