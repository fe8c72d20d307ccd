// Stand-in for the Meizu app store SDK: Flyme sign-in. No Flyme account exists here, so every
// sign-in reads as cancelled and there is no openId.
package com.meizu.mstore.sdk.account;

import android.app.Activity;

public class FlymeAccountHelper {
    private final Activity activity;

    public FlymeAccountHelper(Activity activity) {
        this.activity = activity;
    }

    public void login(ILoginResultListener listener) {
        if (listener != null) {
            listener.onLoginResult(ILoginResultListener.CODE_CANCEL, null, "Flyme account is not available");
        }
    }

    public String getOpenId() {
        return null;
    }
}
