package com.fx.reader.accountmodule.channel;

/** Result of signing in with the app store's account. */
public interface ChannelLoginCallback {
    /** The store's authorization code for the account server. */
    void onSuccess(String authCode);

    void onFailure(int code, String msg);
}
