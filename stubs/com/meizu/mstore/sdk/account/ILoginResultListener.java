// Stand-in for the Meizu app store SDK: receives the Flyme sign-in answer.
package com.meizu.mstore.sdk.account;

public interface ILoginResultListener {
    int CODE_SUCCESS = 0;
    int CODE_CANCEL = 1;

    void onLoginResult(int code, String openId, String message);
}
