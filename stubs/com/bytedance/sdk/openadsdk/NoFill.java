// Stand-in for the ByteDance ad SDK (openadsdk): loads nothing and reports no fill to the listener.
// Callbacks reach the listener on the main thread, after the call that asked for them returns.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

class NoFill {
    static final int CODE = 20001;
    static final String MESSAGE = "no ad available";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    static void post(Runnable callback) {
        MAIN.post(callback);
    }
}
