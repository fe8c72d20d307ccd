// Stand-in for the Umeng analytics SDK set-up: analytics record nothing here.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    public static void setLogEnabled(boolean enabled) {
    }

    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
