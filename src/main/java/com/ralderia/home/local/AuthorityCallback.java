package com.ralderia.home.local;

import com.fx.arouterbase.accountmodule.AccountManager;
import com.lantelix.commonlibrary.log.Logger;
import com.lantelix.commonlibrary.net.callback.NetCallback;
import com.lantelix.commonlibrary.net.model.base.BaseEntity;

/**
 * The server's answer to checkAuthority. Any code but the expected one means this device may no
 * longer use the signed-in account: the user is signed out and the side panels show it. A request
 * that got no answer changes nothing.
 */
class AuthorityCallback extends NetCallback<BaseEntity> {
    final LocalHomePage owner;
    final int okCode;

    AuthorityCallback(LocalHomePage owner, int okCode) {
        this.owner = owner;
        this.okCode = okCode;
    }

    @Override
    public void onResponse(BaseEntity result, int code, String msg) {
        if (code != okCode && AccountManager.getInstance().isLoggedIn()) {
            Logger.log("LocalHomePage", "authority refused: " + code + " " + msg);
            AccountManager.getInstance().logout();
            owner.clearSidePanels();
        }
    }

    @Override
    public void onError(int code, String msg) {
        Logger.log("LocalHomePage", "authority check failed: " + msg);
    }
}
