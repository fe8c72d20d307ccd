/*
 * Controls Umeng analytics through one singleton. init configures the SDK and saves the context.
 * After that, the pause, resume and event calls pass through to MobclickAgent unless the static
 * disabled switch is on.
 */
package com.lantelix.commonlibrary.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.lantelix.commonlibrary.log.Logger;

public class UmengAnalytics {
    private static final UmengAnalytics instance = new UmengAnalytics();

    /**
     * Static, so disable and enable affect the whole process. init clears it again.
     */
    private static boolean disabled = false;
    /**
     * Used by onEvent, so init must run before any event is sent.
     */
    private Context context;

    private UmengAnalytics() {
    }

    public static UmengAnalytics getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        UMConfigure.setLogEnabled(true);
        // The SDK is set up for the phone device type.
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, "");
        disabled = false;
    }

    public void disable() {
        disabled = true;
    }

    public void enable() {
        disabled = false;
    }

    public void onPause(Context context) {
        if (disabled) return;
        MobclickAgent.onPause(context);
    }

    public void onResume(Context context) {
        if (disabled) return;
        MobclickAgent.onResume(context);
    }

    /**
     * Each event name is also written to Logger before it is sent.
     */
    public void onEvent(String event) {
        if (disabled) return;
        Logger.log(event);
        MobclickAgent.onEvent(context, event);
    }
}
