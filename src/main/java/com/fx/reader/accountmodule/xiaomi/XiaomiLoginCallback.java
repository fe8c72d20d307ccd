package com.fx.reader.accountmodule.xiaomi;

/** Result of signing in with the Xiaomi account. */
public interface XiaomiLoginCallback {
    void onSuccess(String uid, String session);

    void onFailure(int code, String msg);
}
