/*
 * Loads a draw-style native ad for the zone held in a DrawSlot. Nothing is requested until
 * loadDrawModelAd is called. It applies the same ad-free window as banners, then sends an
 * encrypted switch request whose reply picks the tt or ks platform. Show, click and error events
 * from the platform classes come back through NativeStateListener, which reports them using this
 * object's uuid and slot. There is no spare-platform fallback here.
 */
package com.bravonor.adsdk.Tools;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.gson.Gson;
import com.bravonor.adsdk.Interface.DrawModelListener;
import com.bravonor.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.KSAd.KsDrawModelAd;
import com.bravonor.adsdk.TTAd.TtDrawModelAd;
import com.bravonor.adsdk.Utils.TimeUtils;
import com.bravonor.adsdk.Utils.CryptoUtils;
import com.bravonor.adsdk.Utils.ParamBuilder;
import com.bravonor.adsdk.Utils.SpUtils;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.bean.DrawSlot;
import com.bravonor.adsdk.bean.SwitchData;
import com.bravonor.adsdk.center.AdCenter;
import com.bravonor.adsdk.request.AdRequester;

import java.util.UUID;

public class BravonorDrawModelAd implements ReqCallBack {
    private NativeListener nativeListener;
    DrawSlot drawSlot;
    Activity activity;
    private DrawModelListener drawModelListener;
    /**
     * Report id from the switch reply, or a random UUID without dashes when the reply gives an
     * empty one or the switch fails.
     */
    String uuid;

    public BravonorDrawModelAd(Activity activity, DrawSlot drawSlot, DrawModelListener drawModelListener) {
        this.nativeListener = new NativeStateListener(this);
        this.activity = activity;
        this.drawSlot = drawSlot;
        this.drawModelListener = drawModelListener;
    }

    public void loadDrawModelAd() {
        long l_lastShow = SpUtils.getLong(activity, "lastVideoShowTime");
        int noAdTime=0;
        // A stored noAdTime of 0 counts as 30. While that interval since the last video show is
        // running, the listener gets an error message with the count instead of a request being
        // sent.
        if(SpUtils.getInt(activity, "noAdTime")==0){
            noAdTime=30;
        }else {
            noAdTime=SpUtils.getInt(activity, "noAdTime");
        }
        if (TimeUtils.isIntervalPassed(l_lastShow, System.currentTimeMillis(),noAdTime)) {
            AdRequester.requestSwitch(activity, CryptoUtils.encrypt(ParamBuilder.buildSwitchParams(activity, "switch", drawSlot.getAdZoneId(),"NativeDraw")), this);
        } else {
            drawModelListener.onError("您已获得"+noAdTime+"分钟免广告权益");
        }
    }

    @Override
    public void onReqFailed(int i, String msg) {
        // Only code 1, the switch request, is handled; other codes are ignored.
        if (i == 1) {
            Log.i("return", "switch_f:" + msg);
            uuid = UUID.randomUUID().toString().replaceAll("-", "");
            nativeListener.error("switch", msg, "", "");
            drawModelListener.onError(msg);
        }
    }

    @Override
    public void onReqSuccess(int i, Object o) {
        if (i == 1) {
            SwitchData switchData = new Gson().fromJson(CryptoUtils.decrypt(o.toString()), SwitchData.class);
            // A null parse result returns without telling the draw listener.
            if (switchData == null) {
                return;
            }
            if ("".equals(switchData.getUuid())) {
                uuid = UUID.randomUUID().toString().replaceAll("-", "");
            } else {
                uuid = switchData.getUuid();
            }
            if ("200".equals(switchData.getCode())) {
                loadPlatformAd(switchData.getSource(), switchData.getAppID(), switchData.getCodeZoneId());
            } else {
                    // A missing message or code falls back to a default before the listener is
                    // told and an exception report is sent.
                    String ms = switchData.getMsg() != null ? switchData.getMsg() : "未知错误";
                    String cl = switchData.getCode() != null ? switchData.getCode() : "0";
                    drawModelListener.onError(ms);
                    nativeListener.error("switch", ms, "", cl);
            }
        }
    }


    // nativeAd is not sent with the report
    final void requestAdData(String action, String appId, String nativeZoneId, int type, String nativeAd, String clickX, String clickY,String downX,String downY) {
        AdRequester.reportEvent(activity, CryptoUtils.encrypt(ParamBuilder.buildEventParams(activity, action, nativeZoneId, type, uuid, appId, clickX,  clickY,downX,downY)), this);
    }

    /**
     * Each tt load saves the app and zone ids and initialises the TT SDK again; ks initialises
     * through AdCenter. Any other source does nothing and the listener is not told.
     */
    private void loadPlatformAd(String appType, String appID, String adZoneId) {
        if ("tt".equals(appType)) {
            SpUtils.putString(activity, "bravonor_tt_appID", appID);
            SpUtils.putString(activity, "bravonor_tt_adZoneId_draw", adZoneId);
            TTAdSdk.init(activity, AdCenter.getInstance(activity).buildConfig(activity, appID));
            new TtDrawModelAd(activity, adZoneId, drawSlot, drawModelListener, nativeListener);
        } else if ("ks".equals(appType)) {
            AdCenter.getInstance(activity).initKSSDK(activity, appID);
            new KsDrawModelAd(activity,  adZoneId, drawSlot, drawModelListener, nativeListener);
        }
    }
}
