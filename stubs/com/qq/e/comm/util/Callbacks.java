// Stand-in for the Tencent ad SDK (GDT): loads nothing and reports no fill to the listener.
// Callbacks reach the listener on the main thread, after the call that asked for them returns.
package com.qq.e.comm.util;

import android.os.Handler;
import android.os.Looper;

public class Callbacks {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable callback) {
        MAIN.post(callback);
    }
}
