package com.fx.reader.accountmodule.xiaomi;

/** Result of paying an order in the Xiaomi store. */
public interface XiaomiPayListener {
    void onPaySuccess(String orderId);

    void onPayFailed(int code, String msg);
}
