// Stand-in for the Meizu app store SDK: receives the payment answer.
package com.meizu.mstore.sdk.pay;

public interface IPayResultListener {
    int CODE_SUCCESS = 0;
    int CODE_CANCEL = 1;

    void onPayResult(int code, String message);
}
