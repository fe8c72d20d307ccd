// Stand-in for the Meizu app store SDK: its logger, over android.util.Log.
package com.meizu.mstore.sdk.util.log;

import android.util.Log;

public class SdkLogger {
    private static final String TAG = "MzAppCenter";
    private static boolean debug;

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

}
