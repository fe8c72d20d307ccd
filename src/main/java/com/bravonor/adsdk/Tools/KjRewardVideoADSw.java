/*
 * Runs the same switch-driven rewarded-video flow as KjRewardVideoAD, but only for the sw network.
 * load() checks the ad-free interval and requests the switch config, then onReqSuccess decodes it
 * and calls loadAd. An SwRewardStateHandler wrapped around this object reports events and drives
 * the spare retry, reading this object's package fields. There is no show(), and the handler keeps
 * no ad object.
 */
package com.bravonor.adsdk.Tools;

import android.app.Activity;

import com.google.gson.Gson;
import com.bravonor.adsdk.Interface.RewardStateListener;
import com.bravonor.adsdk.Interface.RewardVideoADListener;
import com.bravonor.adsdk.SWAd.SwRewardVideoLoader;
import com.bravonor.adsdk.Utils.TimeUtils;
import com.bravonor.adsdk.Utils.CryptoUtils;
import com.bravonor.adsdk.Utils.ParamBuilder;
import com.bravonor.adsdk.Utils.SpUtils;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.bean.SwitchData;
import com.bravonor.adsdk.center.AdCenter;
import com.bravonor.adsdk.request.AdRequester;

import java.util.UUID;

public class KjRewardVideoADSw implements ReqCallBack {
    Activity activity;
    String posId;
    private String source;
    /**
     * The handler is built in a field initializer with this, so it reads posId, uuid, switchData
     * and retryIndex live from this object rather than copies.
     */
    private RewardStateListener stateListener = new SwRewardStateHandler(this);

    String uuid;
    SwitchData switchData;
    private RewardVideoADListener listener;
    /**
     * load() resets this to 1; the handler increments it on each error.
     */
    int retryIndex = 1;

    public KjRewardVideoADSw(Activity activity, String posId, RewardVideoADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * A stored noAdTime of 0 means the default of 30. Inside the interval the caller gets the
     * ad-free message and no switch request is made.
     */
    public void load(){
        long lastVideoShowTime = SpUtils.getLong(activity, "lastVideoShowTime");
        int noAdTime;
        if (SpUtils.getInt(activity,"noAdTime")==0){
            noAdTime = 30;
        }else {
            noAdTime = SpUtils.getInt(activity,"noAdTime");
        }
        boolean timeShow = TimeUtils.isIntervalPassed(lastVideoShowTime, System.currentTimeMillis(), noAdTime);
        if (timeShow){
            retryIndex = 1;
            AdRequester.requestSwitch(activity,
                    CryptoUtils.encrypt(ParamBuilder.buildSwitchParams(activity, "switch",posId,"rewardVideo")), this);
        }else {
            listener.videoAdFailed("您已获得"+noAdTime+"分钟免广告权益");
        }
    }

    @Override
    public void onReqFailed(int type, String error) {
        // Only the switch result, type 1, is handled. Results from event and exception reports,
        // which also use this callback, are ignored when their type differs.
        if (type==1){
            uuid = UUID.randomUUID().toString().replaceAll("-", "");
            stateListener.error("switch",error,"","","",retryIndex);
            listener.videoAdFailed(error);
        }
    }

    @Override
    public void onReqSuccess(int type, Object obj) {
        if (type==1){
            Gson gson = new Gson();
            switchData = gson.fromJson(CryptoUtils.decrypt(obj.toString()), SwitchData.class);
            if (switchData !=null){
                // An empty uuid gets a random 32-character id, while a null one stays null.
                if ("".equals(switchData.getUuid())){
                    uuid = UUID.randomUUID().toString().replaceAll("-", "");
                }else {
                    uuid = switchData.getUuid();
                }
                String spareType = switchData.getSpareType();
                // A non-200 code goes through the handler's error path, which can still load the
                // spare network with preAd "switch".
                if ("200".equals(switchData.getCode())){
                    source =  switchData.getSource();
                    loadAd(source,"",spareType, switchData.getAppID(), switchData.getCodeZoneId(),retryIndex);
                }else {
                    String error;
                    if (switchData.getMsg()!=null){
                        error = switchData.getMsg();
                    }else {
                        error = "未知错误";
                    }
                    String code;
                    if (switchData.getCode()!=null){
                        code = switchData.getCode();
                    }else {
                        code = "0";
                    }
                    if (switchData.getSpareType()!=null){
                        spareType = switchData.getSpareType();
                    }else {
                        spareType = "";
                    }
                    listener.videoAdFailed(error);
                    stateListener.error("switch",error,spareType,"",code,retryIndex);
                }
            }else {
                listener.videoAdFailed("未知错误");
            }
        }
    }

     void reportEvent(String type, String source,String posid,int price,String renderType,String codeZoneId,String errorMsg) {
        AdRequester.reportEvent(activity
                , CryptoUtils.encrypt
                        (ParamBuilder.buildEventParams(activity, type,posid,price,uuid,source,"",codeZoneId,  errorMsg,""))
                , KjRewardVideoADSw.this);
    }


     /**
      * Only the sw tag starts a loader. A spare type naming another network, or the empty spare
      * type passed after a second failure, ends the load here with no callback.
      */
     void loadAd(String source,String preAd,String spareType, String appId, String adZoneId,int type){
        this.source =source;
        if ("sw".equals(source)){
            if (!preAd.equals("sw")) {
                AdCenter.getInstance(activity).initSWSDK(activity, appId);
            }
            new SwRewardVideoLoader(activity,listener,adZoneId,spareType,stateListener,type);
        }
    }


}
