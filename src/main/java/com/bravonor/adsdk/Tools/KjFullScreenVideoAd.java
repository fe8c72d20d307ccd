/*
 * Loads and shows a full-screen video ad whose platform is chosen by a server switch request.
 * load() checks the ad-free interval and sends an encrypted switch request. onReqSuccess decrypts
 * the reply into SwitchData and hands its source, app ID and code zone to loadAdPlatform, which
 * builds a tt or ks loader that is given the shared RewardStateReporter. That reporter sends
 * events and exceptions back through reportEvent, retries through loadAdPlatform with the spare
 * platform, and stores the ready ad, which show() then displays for the current adPlatform.
 */
package com.bravonor.adsdk.Tools;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.google.gson.Gson;
import com.bravonor.adsdk.Interface.KjFullScreenVideoAdInteractionListener;
import com.bravonor.adsdk.Interface.RewardStateListener;
import com.bravonor.adsdk.KSAd.KsFullVideoAd;
import com.bravonor.adsdk.TTAd.FullScreenVideoAd;
import com.bravonor.adsdk.Utils.CryptoUtils;
import com.bravonor.adsdk.Utils.ParamBuilder;
import com.bravonor.adsdk.Utils.SpUtils;
import com.bravonor.adsdk.Utils.TimeUtils;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.bean.SwitchData;
import com.bravonor.adsdk.center.AdCenter;
import com.bravonor.adsdk.request.AdRequester;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.UUID;

public class KjFullScreenVideoAd implements ReqCallBack {

    /**
     * Set by RewardStateReporter.readyShow; show() uses whichever one matches adPlatform.
     */
    TTFullScreenVideoAd ttVideoAd;
    KsFullScreenVideoAd ksVideoAd;
    private KjFullScreenVideoAdInteractionListener callback;
    Activity activity;
    SwitchData switchData;
    /**
     * Attempt counter, reset to 1 by load() and incremented by each error fallback.
     */
    int requestStep = 1;
    private RewardStateListener rewardListener = new RewardStateReporter(this);
    String posId;
    String pendingSpareCode;
    /**
     * Session id sent with the exception reports and event reports.
     */
    String uuid;
    private String adPlatform;
    private long loadTime;

    public KjFullScreenVideoAd(Activity activity, String posId, KjFullScreenVideoAdInteractionListener adInteractionListener) {
        this.activity = activity;
        this.posId = posId;
        this.callback = adInteractionListener;
    }

    /**
     * A stored noAdTime of 0 means the default of 30 is used, which the failure message reports as
     * minutes. If that interval since lastVideoShowTime hasn't passed, onFailed is called and no
     * request is sent.
     */
    public void load() {
        long lastVideoShowTime = SpUtils.getLong(activity, "lastVideoShowTime");
        int noTime;
        if (SpUtils.getInt(activity, "noAdTime") == 0) {
            noTime = 30;
        } else {
            noTime = SpUtils.getInt(activity, "noAdTime");
        }
        if (TimeUtils.isIntervalPassed(lastVideoShowTime, System.currentTimeMillis(), noTime)) {
            requestStep = 1;
            String param = ParamBuilder.buildSwitchParams(activity, "switch", posId, "fullscreenvideo");
            String encodeParam = CryptoUtils.encrypt(param);
            AdRequester.requestSwitch(activity, encodeParam, KjFullScreenVideoAd.this);
            loadTime = System.currentTimeMillis();
        } else {
            callback.onFailed("您已获得" + noTime + "分钟免广告权益");
        }
    }

    @Override
    public void onReqFailed(int requestId, String msg) {
        switch (requestId) {
            case 1:
                // A random 32-character id is created so the exception report for the failed
                // switch still carries a session id.
                uuid = UUID.randomUUID().toString().replaceAll("-", "");
                rewardListener.error("switch", msg, "", "", "", requestStep);
                callback.onFailed(msg);

                break;
            default:
                break;
        }
    }

    @Override
    public void onReqSuccess(int requestId, Object object) {
        switch (requestId) {
            case 1:
                Log.i("interface_time", "FullVideo_switch：" + (System.currentTimeMillis() - loadTime));
                // The reply is decrypted before parsing; only code "200" goes on to a platform
                // load.
                switchData = new Gson().fromJson(CryptoUtils.decrypt(object.toString()), SwitchData.class);
                if (switchData != null) {
                    // An empty server uuid is replaced by a random 32-character id; a null one is
                    // kept as it is.
                    if ("".equals(switchData.getUuid())) {
                        uuid = UUID.randomUUID().toString().replaceAll("-", "");
                    } else {
                        uuid = switchData.getUuid();
                    }
                    switchData.getSpareType();
                    if ("200".equals(switchData.getCode())) {
                        String tmp = switchData.getSource();
                        adPlatform = switchData.getSource();
                        // The first attempt passes an empty source platform, so loadAdPlatform
                        // initialises the tt or ks SDK.
                        loadAdPlatform(tmp, "", switchData.getSpareType(), switchData.getAppID(), switchData.getCodeZoneId(), requestStep);
                    } else {
                        String errorMsg = "未知错误";
                        String code = "0";
                        String back = "";
                        if (switchData.getMsg() != null) {
                            errorMsg = switchData.getMsg();
                        }
                        if (switchData.getCode() != null) {
                            code = switchData.getCode();
                        }
                        if (switchData.getSpareType() != null) {
                            back = switchData.getSpareType();
                        }
                        // A missing message, code or spare type falls back to "未知错误", "0" and "".
                        // The listener hears of the failure before the exception report, and that
                        // report may then load the spare platform.
                        callback.onFailed(errorMsg);
                        rewardListener.error("switch", errorMsg, back, "", code, requestStep);
                    }
                } else {
                    callback.onFailed("未知错误");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing unless the ad for the current adPlatform has been stored. For ks, landscape
     * gets a landscape play config, portrait passes null, and any other orientation shows nothing.
     */
    public void show() {
        if ("tt".equals(adPlatform)) {
            if (ttVideoAd != null) {
                ttVideoAd.showFullScreenVideoAd(activity);
            }
        } else if ("ks".equals(adPlatform)) {
            if (ksVideoAd != null) {
                int screenType = this.activity.getResources().getConfiguration().orientation;
                if (screenType == Configuration.ORIENTATION_LANDSCAPE) {
                    KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().showLandscape(true).build();
                    ksVideoAd.showFullScreenVideoAd(activity, config);
                } else if (screenType == Configuration.ORIENTATION_PORTRAIT) {
                    ksVideoAd.showFullScreenVideoAd(activity, null);
                }
            }

        }

    }

    /**
     * The parameter named uuid holds the reporter's extra value and is sent separately from the
     * session id this.uuid. The code parameter is sent as the type code.
     */
    final void reportEvent(String adType, String source, String posId, int adId, String jhClick1, String uuid, String code) {
        String param = ParamBuilder.buildEventParams(activity, adType, posId, adId, this.uuid, source, "", uuid, code, "");
        String encodeParam = CryptoUtils.encrypt(param);
        AdRequester.reportEvent(activity, encodeParam, KjFullScreenVideoAd.this);
    }

    /**
     * Records platform as adPlatform, then only tt and ks start a load; kj, bd, tx and unknown
     * names do nothing. The new loader object isn't kept, so a loaded ad is stored here only when
     * rewardListener.readyShow is called.
     */
    final void loadAdPlatform(String platform, String reqPlatform, String reqType, String reqAppId, String reqCodeId, int requestStep) {
        adPlatform = platform;
        if (!"kj".equals(platform)) {
            if ("bd".equals(platform)) {
            } else if ("tx".equals(platform)) {
            } else if ("tt".equals(platform)) {
                SpUtils.putString(activity, "bravonor_tt_appID", reqAppId);
                SpUtils.putString(activity, "bravonor_tt_adZoneId_full_video", reqCodeId);
                // The TT SDK is initialised with reqAppId unless reqPlatform is "tt"; the app ID
                // and code zone are saved through SpUtils first.
                if (!reqPlatform.equals("tt")) {
                    TTAdSdk.init(activity,
                            AdCenter.getInstance(activity).buildConfig(activity, reqAppId));
                }
                new FullScreenVideoAd(activity, reqCodeId, reqType, callback, rewardListener, requestStep);


            } else if ("ks".equals(platform)) {
                if (!reqPlatform.equals("ks")) {
                    AdCenter.getInstance(activity).initKSSDK(activity, reqAppId);
                }
                new KsFullVideoAd(activity, reqCodeId, callback, rewardListener, reqType, requestStep);
            }
        }
    }
}
