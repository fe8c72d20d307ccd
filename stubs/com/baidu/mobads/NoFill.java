// Stand-in for the Baidu ad SDK (mobads): loads nothing and reports no fill to the listener.
// Callbacks reach the listener on the main thread, after the call that asked for them returns.
package com.baidu.mobads;

import android.os.Handler;
import android.os.Looper;

public class NoFill {
    public static final String MESSAGE = "no ad available";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable callback) {
        MAIN.post(callback);
    }
}
