package com.bravonor.adsdk.center;

import android.content.Context;

import com.bravonor.adsdk.Utils.ScreenUtils;
import com.bravonor.adsdk.Utils.SpUtils;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

/**
 * Set-up of the ad SDK for the app: the app id sent with every request, the ad server address
 * (the "bravonor_server" setting) and the platform SDKs' configuration.
 */
public class AdCenter {
    private static AdCenter instance;

    private final Context context;

    private AdCenter(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AdCenter getInstance(Context context) {
        if (instance == null) {
            instance = new AdCenter(context);
        }
        return instance;
    }

    /** Measures the screen, which the ad layouts size themselves by. */
    public void onCreate() {
        ScreenUtils.init(context);
    }

    /** The screen may have turned while the app was away. */
    public void onResume() {
        ScreenUtils.init(context);
    }

    public void setAppID(Context context, String appId) {
        SpUtils.putString(context, "bravonor_appID", appId);
    }

    /** Base address of the ad server; "" when none is set, so no request is sent. */
    public String getServerUrl() {
        return SpUtils.getString(context, "bravonor_server");
    }

    private String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public TTAdConfig buildConfig(Context context, String appId) {
        return new TTAdConfig.Builder()
                .appId(appId)
                .appName(getAppName(context))
                .build();
    }

    public void initKSSDK(Context context, String appId) {
        KsAdSDK.init(context, new SdkConfig.Builder()
                .appId(appId)
                .appName(getAppName(context))
                .build());
    }

    /** No SDK of the "sw" platform is part of the app; its id is kept for the reports. */
    public void initSWSDK(Context context, String appId) {
        SpUtils.putString(context, "bravonor_sw_appID", appId);
    }
}
