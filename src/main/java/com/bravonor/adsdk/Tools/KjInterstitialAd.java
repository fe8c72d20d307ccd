/*
 * Loads and shows an interstitial ad whose platform comes from an encrypted server switch request.
 * loadAd() checks the ad-free interval and requests the switch. The request-1 reply stores
 * SwitchData, uuid2 and spareType and then calls loadAdPlatform, which either requests the kj ad
 * (handled as request 0) or builds a bd, tx or tt loader. Those loaders report back through
 * InterstitialReadyListener, which stores the ad object, through AdStateReporter, which reports
 * events and falls back to the spare platform, and through ReadyState, which sets ready. showAd()
 * displays the stored ad for adPlatform only while ready is true and then clears it.
 */
package com.bravonor.adsdk.Tools;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobads.InterstitialAd;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.Gson;
import com.bravonor.adsdk.BDAd.BdInterstitialAd;
import com.bravonor.adsdk.Interface.AdState;
import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.InterstitialListener;
import com.bravonor.adsdk.Interface.KjInterstitialADListener;
import com.bravonor.adsdk.TTAd.TtInterstitialAd;
import com.bravonor.adsdk.TXAd.TxInterstitialAd;
import com.bravonor.adsdk.Utils.CryptoUtils;
import com.bravonor.adsdk.Utils.ParamBuilder;
import com.bravonor.adsdk.Utils.SpUtils;
import com.bravonor.adsdk.Utils.TimeUtils;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.bean.AdData;
import com.bravonor.adsdk.bean.AdJhBaseDataBean;
import com.bravonor.adsdk.bean.AdJhDataBean;
import com.bravonor.adsdk.bean.AdJhErrorBean;
import com.bravonor.adsdk.bean.AdResponse;
import com.bravonor.adsdk.bean.SwitchData;
import com.bravonor.adsdk.center.AdCenter;
import com.bravonor.adsdk.request.AdRequester;
import com.bravonor.adsdk.view.interstitial;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.comm.managers.GDTADManager;

import java.util.UUID;

public class KjInterstitialAd implements ReqCallBack {

    /**
     * Ad objects filled in by InterstitialReadyListener; showAd picks the one that matches
     * adPlatform.
     */
    UnifiedInterstitialAD txInterstitialAd;
    InterstitialAd bdInterstitialAd;
    TTNativeExpressAd ttInterstitialAd;
    Activity activity;
    KjInterstitialADListener callback;
    SwitchData switchData;
    /**
     * Shared with the loaders and the kj view; its isReady() sets ready and notifies callback.
     */
    AdState adState = new ReadyState(this);
    boolean ready = false;
    private interstitial interstitialView;
    private AdResponse adResponse;
    private String uuid;
    /**
     * Session id taken from the switch reply or randomly generated, and sent with the exception
     * and event reports.
     */
    String uuid2;
    private String adPlatform = "";

    /**
     * Spare platform from the switch reply. When it is non-empty, a failed kj ad response skips
     * onFailed because the error path falls back to it.
     */
    String spareType;
    String posId;
    /**
     * Attempt counter, reset to 1 by loadAd and incremented on each error fallback.
     */
    int requestStep = 1;


    private InterstitialListener interstitialListener = new InterstitialReadyListener(this);
    private AdStateListener adStateListener = new AdStateReporter(this);
    private long loadTime;

    public KjInterstitialAd(Activity activity, String posId, KjInterstitialADListener kjInterstitialADListener) {
        this.activity = activity;
        this.posId = posId;
        this.callback = kjInterstitialADListener;
    }

    /**
     * A stored noAdTime of 0 is replaced by 30, which the failure message reports as minutes.
     * Within that interval since lastVideoShowTime, no request is sent and onFailed is called
     * instead.
     */
    public void loadAd() {
        long lastVideoShowTime = SpUtils.getLong(activity, "lastVideoShowTime");
        int noTime;
        if (SpUtils.getInt(activity, "noAdTime") == 0) {
            noTime = 30;
        } else {
            noTime = SpUtils.getInt(activity, "noAdTime");
        }

        if (TimeUtils.isIntervalPassed(lastVideoShowTime, System.currentTimeMillis(), noTime)) {
            requestStep = 1;
            String param = ParamBuilder.buildSwitchParams(activity, "switch", posId, "inScreen");
            String encodeParam = CryptoUtils.encrypt(param);
            AdRequester.requestSwitch(activity, encodeParam, KjInterstitialAd.this);
            loadTime = System.currentTimeMillis();
        } else {
            callback.onFailed("您已获得" + noTime + "分钟免广告权益");
        }
    }

    @Override
    public void onReqFailed(int requestId, String msg) {
        switch (requestId) {
            case 1:
                Log.i("return", "switch_f:" + msg);

                // A random 32-character id is created so the switch exception report has a session
                // id.
                uuid2 = UUID.randomUUID().toString().replaceAll("-", "");
                adStateListener.error("switch", msg, "", "", "", requestStep);
                callback.onFailed(msg);

                break;
            // Request 0 relies on switchData set by an earlier switch reply. Its spare type and
            // code go to the error report, which may fall back to the spare platform.
            case 0:
                Log.i("return", "get_f:" + msg);
                adStateListener.error("getAD", msg, switchData.getSpareType(), "", switchData.getCode(), requestStep);
                break;
            default:
                break;
        }
    }

    @Override
    public void onReqSuccess(int requestId, Object object) {
        switch (requestId) {
            case 1:
                Log.i("interface_time", "interstitial_switch：" + (System.currentTimeMillis() - loadTime));
                switchData = new Gson().fromJson(CryptoUtils.decrypt(object.toString()), SwitchData.class);
                if (switchData != null) {
                    // An empty server uuid is replaced by a random 32-character id; a null one is
                    // kept as it is.
                    if ("".equals(switchData.getUuid())) {
                        uuid2 = UUID.randomUUID().toString().replaceAll("-", "");
                    } else {
                        uuid2 = switchData.getUuid();
                    }
                    // Stored for the kj ad response, which uses it to decide whether to call
                    // onFailed.
                    spareType = switchData.getSpareType();
                    if ("200".equals(switchData.getCode())) {
                        String tmp = switchData.getSource();
                        // The empty source platform makes the tx and tt branches initialise their
                        // SDK on this first attempt.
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
                        // A missing message, code or spare type defaults to "未知错误", "0" and "".
                        // The listener is told of the failure before the exception report and any
                        // spare load.
                        callback.onFailed(errorMsg);
                        adStateListener.error("switch", errorMsg, back, "", code, requestStep);
                    }
                } else {
                    callback.onFailed("未知错误");
                }
                break;
            case 0:
                AdData data = new Gson().fromJson(CryptoUtils.decrypt(object.toString()), AdData.class);
                if (data != null) {
                    if ("200".equals(data.getCode())) {
                        // onAdLoadComplete fires before the view is built, and only the first
                        // entry of the bean list is used.
                        callback.onAdLoadComplete();
                        adResponse = data.getBeanList().get(0);
                        interstitialView = new interstitial(activity, callback, adState, adStateListener, switchData.getSpareType(), posId, uuid2, adResponse, requestStep);
                    } else {
                        String errorMsg = "未知错误";
                        String code = "0";

                        if (data.getMsg() != null) {
                            errorMsg = data.getMsg();
                        }
                        if (data.getCode() != null) {
                            code = data.getCode();
                        }
                        // With a spare platform set, onFailed is held back because
                        // adStateListener.error then loads the spare platform.
                        if (TextUtils.isEmpty(spareType)) {
                            callback.onFailed(errorMsg);
                        }
                        adStateListener.error("getAD", errorMsg, spareType, "", code, requestStep);

                    }
                }
                break;
            // Request 7 is parsed without decryption and an empty reply is ignored. A full ad is
            // copied into a new adResponse with adJump "0", plus a target package for interaction
            // type 2; otherwise the error bean's message goes to onFailed.
            case 7:
                if (TextUtils.isEmpty(object.toString())) {
                    return;
                }
                AdJhBaseDataBean jhDataBean = new Gson().fromJson(object.toString(), AdJhBaseDataBean.class);
                if (jhDataBean != null) {
                    AdJhDataBean infoJh = jhDataBean.getFull();
                    if (infoJh != null) {
                        adResponse = new AdResponse();
                        adResponse.setPicUrl(infoJh.getImgSrc());
                        adResponse.setDownApp(infoJh.getInteraction() + "");
                        adResponse.setAdIdJh(infoJh.getAdid());
                        adResponse.setClickUrl(infoJh.getClcUrl());
                        adResponse.setKjAdLogo(infoJh.getAdLogo());
                        adResponse.setAdJump("0");
                        if (infoJh.getInteraction() == 2) {
                            adResponse.setTargetPack(infoJh.getPkgname());
                        }
                    } else {
                        AdJhErrorBean errorBean = new Gson().fromJson(object.toString(), AdJhErrorBean.class);
                        if (errorBean != null) {
                            callback.onFailed(errorBean.getErrorMsg());
                        }
                    }
                }
                break;
        }
    }


    /**
     * ready is cleared before showing, so each ready notification allows one show. For kj, the
     * show callback and the show event are issued here; for the other platforms, the stored SDK ad
     * is only shown.
     */
    public void showAd() {
        if (isReady()) {

            ready = false;
            switch (adPlatform) {
                case "bd":
                    if (bdInterstitialAd != null) {
                        bdInterstitialAd.showAd(activity);
                    }
                    break;
                case "tx":
                    if (txInterstitialAd != null) {
                        txInterstitialAd.show();
                    }
                    break;
                case "tt":
                    if (ttInterstitialAd != null) {
                        ttInterstitialAd.showInteractionExpressAd(activity);
                    }
                    break;
                case "kj":
                    if (interstitialView != null) {
                        interstitialView.show();
                        callback.onAdShow();
                        reportEvent("show", "kj", posId, adResponse.getAdId(), adResponse.getUuid(), uuid, "inScreen");
                    }
                    break;
                case "gg":
                    break;
                default:
                    break;
            }
        }
    }

    private boolean isReady() {
        return ready;
    }


    /**
     * Maps the reporter's values into the event parameters: extra as the source, spare as the
     * extra value and sourceType as the type code, with uuid2 as the session id.
     */
    final void reportEvent(String show, String extra, String posId, int adId, String jhClick1, String spare, String sourceType) {
        String param = ParamBuilder.buildEventParams(activity, show, posId, adId, uuid2, extra, "", spare, sourceType, "");
        String encodeParam = CryptoUtils.encrypt(param);
        AdRequester.reportEvent(activity, encodeParam, KjInterstitialAd.this);
    }


    /**
     * Sets adPlatform before branching, so an empty or unknown platform leaves adPlatform with
     * that value and starts no load. hasGDT is passed through unchanged to the platform loaders.
     */
    final void loadAdPlatform(String platform, String fromPlatform, String hasGDT, String appId, String adZoneId, int requestStep) {
        adPlatform = platform;

        // kj requests the ad from the server; the reply comes back through this class's
        // ReqCallBack methods.
        if ("kj".equals(platform)) {
            String param = ParamBuilder.buildAdParams(activity, "inScreen", posId);
            String encodeParam = CryptoUtils.encrypt(param);
            AdRequester.requestAd(activity, encodeParam, this);

        } else if ("bd".equals(platform)) {
            // bd and tx save their app ID and code zone through SpUtils before creating the
            // loader.
            SpUtils.putString(activity, "bravonor_baidu_appID", appId);
            SpUtils.putString(activity, "bravonor_baidu_adZoneId_inScreen", adZoneId);
            new BdInterstitialAd(activity
                    , callback, appId, adZoneId, hasGDT, interstitialListener, adStateListener, requestStep);
        } else if ("tx".equals(platform)) {
            SpUtils.putString(activity, "bravonor_tx_appID", appId);
            SpUtils.putString(activity, "bravonor_tx_adZoneId_inScreen", adZoneId);
            // The tx and tt SDKs are initialised with appId unless fromPlatform already names that
            // platform.
            if (!fromPlatform.equals("tx")) {
                GDTADManager.getInstance().initWith(activity, appId);
            }

            new TxInterstitialAd(activity, appId, adZoneId, hasGDT, callback, interstitialListener, adStateListener, requestStep);

        } else if ("tt".equals(platform)) {
            if (!fromPlatform.equals("tt")) {

                TTAdSdk.init(activity,
                        AdCenter.getInstance(activity).buildConfig(activity, appId));
            }
            new TtInterstitialAd(activity
                    , callback, adZoneId, hasGDT, interstitialListener, adStateListener, requestStep);
        }
    }
}
