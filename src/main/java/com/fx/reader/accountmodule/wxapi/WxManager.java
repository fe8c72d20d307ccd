package com.fx.reader.accountmodule.wxapi;

import com.fx.reader.accountmodule.AccountConfig;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat sign-in: an authorization request goes to WeChat, whose answer comes back to the
 * account page with the authorization code.
 */
public class WxManager {
    static final String appId = "wx_reader_app";
    private static final WxManager instance = new WxManager();
    private IWXAPI api;

    public static WxManager getInstance() {
        return instance;
    }

    IWXAPI api() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(AccountConfig.getInstance().getContext(), appId, false);
        }
        return api;
    }

    public boolean isWxInstalled() {
        return api().getWXAppSupportAPI() > 0;
    }

    /** Asks WeChat for the user's authorization; false when it could not be asked. */
    public boolean login() {
        AuthRequest request = new AuthRequest();
        request.transaction = "login" + System.currentTimeMillis();
        return api().sendReq(request);
    }

    /** WeChat's sign-in authorization request. */
    static class AuthRequest extends BaseReq {
        final String scope = "snsapi_userinfo";
        final String state = "reader_login";
    }
}
