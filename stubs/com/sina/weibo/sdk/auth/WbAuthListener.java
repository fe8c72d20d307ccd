// Stand-in for the Weibo sign-in SDK: receives the sign-in answer (Weibo is not installed here).
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);
}
