/*
 * Runs one rewarded-video placement through a server switch. load() checks the ad-free interval
 * and requests an encrypted switch config. onReqSuccess decodes that config and hands the chosen
 * network, app id and zone id to loadAd, which initializes that network's SDK and starts its
 * loader. Loaders report back through stateListener, which sends show and click events, keeps the
 * loaded ad object via readyShow, and on error sends an exception report and retries with the
 * spare network from the same switch data. show() only plays the ad stored for the current source,
 * so it does nothing useful until a loader has called readyShow.
 */
package com.bravonor.adsdk.Tools;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.SystemClock;

import com.baidu.mobads.rewardvideo.RewardVideoAd;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.Gson;
import com.bravonor.adsdk.BDAd.BdRewardVideo;
import com.bravonor.adsdk.Interface.RewardStateListener;
import com.bravonor.adsdk.Interface.RewardVideoADListener;
import com.bravonor.adsdk.TTAd.TtRewardVideo;
import com.bravonor.adsdk.TXAd.TxRewardVideoAD;
import com.bravonor.adsdk.Utils.TimeUtils;
import com.bravonor.adsdk.Utils.CryptoUtils;
import com.bravonor.adsdk.Utils.ParamBuilder;
import com.bravonor.adsdk.Utils.SpUtils;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.KSAd.KsRewardVideoAdapter;
import com.bravonor.adsdk.bean.SwitchData;
import com.bravonor.adsdk.center.AdCenter;
import com.bravonor.adsdk.request.AdRequester;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.managers.GDTADManager;

import java.util.UUID;

public class KjRewardVideoAD implements ReqCallBack {
    Activity activity;
    String posId;
    private String source;
    /**
     * The per-network ad objects are filled only by readyShow when a loader passes isCache true;
     * show() picks the one that matches source and does nothing while it is null.
     */
    TTRewardVideoAd ttAd;
    RewardVideoAD txAd;
    RewardVideoAd bdAd;
    KsRewardVideoAd ksAd;
    private RewardStateListener stateListener = new RewardStateListener() {

        @Override
        public void show(String str, String codeZoneId, String price) {
            reportEvent("show",str,posId,0,"0",codeZoneId,price);
        }

        @Override
        public void click(String str, String codeZoneId, String price) {
            reportEvent("click",str,posId,0,"0",codeZoneId,price);
        }

        // The str tag decides the cast, so obj must be that network's ad type. Unknown tags and
        // calls with isCache false are ignored.
        @Override
        public void readyShow(boolean isCache, Object obj, String str) {
            if (isCache){
                if ("tt".equals(str)){
                    ttAd=(TTRewardVideoAd) obj;
                }else if ("tx".equals(str)){
                    txAd=(RewardVideoAD) obj;
                }else if ("bd".equals(str)){
                    bdAd=(RewardVideoAd) obj;
                }else if ("ks".equals(str)){
                    ksAd=(KsRewardVideoAd) obj;
                }
            }
        }

        // Argument order in loadAd makes spareType the new source and the failed source the preAd,
        // so the SDK is not re-initialized when both are the same network. The spare is loaded
        // with spareType "", so if it also fails, the next call passes source "" to loadAd, no
        // branch runs, and the chain ends.
        @Override
        public void error(String source, String error, String spareType, String codeZoneId, String price, int retryIndex) {
            AdRequester.reportException(activity
                    , CryptoUtils.encrypt
                            (ParamBuilder.buildExceptionParams(activity, "exception",posId,source,error,codeZoneId,price,uuid,retryIndex))
                    , KjRewardVideoAD.this);
            // No fallback happens until a switch response has been decoded.
            if (switchData!=null){
                KjRewardVideoAD.this.retryIndex ++;
                // The retryIndex here is the parameter, which shadows the field. If the first
                // attempt fails with 1, the field becomes 2 and the spare loader also gets 1 + 1 =
                // 2.
                loadAd(spareType,source,"",switchData.getSpareAppID(),switchData.getSpareCodeZoneId(),retryIndex + 1);
            }
            lastError ="";
        }
    };

    /**
     * This is the zone id from the latest loadAd call; only the exception reports in show() use
     * it.
     */
    private String codeZoneId;
    /**
     * This request id goes into every event and exception report and is replaced on each switch
     * response or switch failure.
     */
    String uuid;
    String lastError;
    SwitchData switchData;
    private RewardVideoADListener listener;
    /**
     * This is the attempt counter: load() resets it to 1 and each error adds one.
     */
    int retryIndex = 1;
    public KjRewardVideoAD(Activity activity, String posId, RewardVideoADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
        initialize();
    }

    private void initialize() {
    }


    /**
     * A stored noAdTime of 0 means the default of 30. While TimeUtils reports that the interval
     * since lastVideoShowTime has not passed, the caller gets a message naming that number as
     * ad-free minutes and no request is sent.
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
            // The reset makes the first attempt of every load count as 1, whatever earlier loads
            // retried.
            retryIndex = 1;
            AdRequester.requestSwitch(activity,
                    CryptoUtils.encrypt(ParamBuilder.buildSwitchParams(activity, "switch",posId,"rewardVideo")), this);
        }else {
            listener.videoAdFailed("您已获得"+noAdTime+"分钟免广告权益");
        }
    }

    @Override
    public void onReqFailed(int type, String error) {
        // Only type 1, the switch request, is handled. This object is also the callback for event
        // and exception reports, and results with any other type are ignored.
        if (type==1){
            // A fresh 32-character id is made so that the exception report for the failed switch
            // still carries one.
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
                // An empty server uuid is replaced by a random one. A null uuid stays null,
                // because the equals check is false.
                if ("".equals(switchData.getUuid())){
                    uuid = UUID.randomUUID().toString().replaceAll("-", "");
                }else {
                    uuid = switchData.getUuid();
                }
                String spareType = switchData.getSpareType();
                // Only code "200" starts a normal load. Any other code is passed to the error
                // handler with the spare type and preAd "switch", so the spare network still gets
                // loaded and its SDK is always initialized.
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

     /**
      * The price and renderType parameters are not forwarded. errorMsg receives whatever string
      * show or click passed as price.
      */
     void reportEvent(String type, String source,String posid,int price,String renderType,String codeZoneId,String errorMsg) {
        AdRequester.reportEvent(activity
                , CryptoUtils.encrypt
                        (ParamBuilder.buildEventParams(activity, type,posid,price,uuid,source,"",codeZoneId,  errorMsg,""))
                , KjRewardVideoAD.this);
    }


     /**
      * Records source and zone for show(), then initializes the chosen SDK unless preAd names the
      * same network, and starts that network's loader with the attempt number as type. The tx and
      * tt branches also save the app id and zone id through SpUtils. A source other than the four
      * tags does nothing.
      */
     void loadAd(String source,String preAd,String spareType, String appId, String adZoneId,int type){
        this.codeZoneId =adZoneId;
        this.source =source;
        if ("bd".equals(source)){
            new BdRewardVideo(activity,listener,appId,adZoneId,spareType,stateListener,type);
        }else if ("tx".equals(source)){
            SpUtils.putString(activity,"bravonor_tx_appID",appId);
            SpUtils.putString(activity,"bravonor_tx_adZoneId_reward_video",adZoneId);
            if (!preAd.equals("tx")){
                GDTADManager.getInstance().initWith(activity,appId);
            }
            new TxRewardVideoAD(activity,listener,appId,adZoneId,spareType,stateListener,type);
        }else if ("tt".equals(source)){
            SpUtils.putString(activity,"bravonor_tt_appID",appId);
            SpUtils.putString(activity,"bravonor_tt_adZoneId_reward_video",adZoneId);
            if (!preAd.equals("tt")) {
                TTAdSdk.init(activity, AdCenter.getInstance(activity).buildConfig(activity, appId));
            }
            new TtRewardVideo(activity,listener,adZoneId,spareType,stateListener,type);
        }else if ("ks".equals(source)){
            if (!preAd.equals("ks")){
                AdCenter.getInstance(activity).initKSSDK(activity,appId);
            }
            new KsRewardVideoAdapter(activity,listener,adZoneId,spareType,stateListener,type);
        }
    }


    public void show() {
        if ("tx".equals(this.source)){
            if (txAd!=null){
                if (!txAd.hasShown()) {
                    long delta = 1000;
                    // The one-second margin works like this: with an expire timestamp of 500000
                    // ms, the ad plays only while elapsedRealtime is below 499000.
                    long videoCacheTime = txAd.getExpireTimestamp() - delta;
                    if (SystemClock.elapsedRealtime() < videoCacheTime) {
                        txAd.showAD();
                    } else {
                        AdRequester.reportException(activity
                                , CryptoUtils.encrypt
                                        (ParamBuilder.buildExceptionParams(activity, "exception",posId,"tx","激励视频广告已过期，请再次请求广告后进行广告展示！",codeZoneId, "",uuid,1))
                                , KjRewardVideoAD.this);
                        listener.videoAdFailed("激励视频广告已过期，请再次请求广告后进行广告展示！");
                    }
                }else {
                    AdRequester.reportException(activity
                            , CryptoUtils.encrypt
                                    (ParamBuilder.buildExceptionParams(activity, "exception",posId,"tx","此条广告已经展示过，请再次请求广告后进行广告展示！",codeZoneId, "",uuid,1))
                            , KjRewardVideoAD.this);
                    listener.videoAdFailed("此条广告已经展示过，请再次请求广告后进行广告展示！");
                }
            }
        }else if ("tt".equals(source)){
            if (ttAd!=null){
                ttAd.showRewardVideoAd(activity);
            }
        }else if ("bd".equals(source)) {
            if (bdAd!=null) {
                bdAd.show();
            }
        }else if ("ks".equals(source)){
            if (ksAd!=null){
                // Landscape shows with showLandscape set and portrait passes a null config. Any
                // other orientation value shows nothing.
                int orientation = activity.getResources().getConfiguration().orientation;
                if(orientation== Configuration.ORIENTATION_LANDSCAPE){
                    KsVideoPlayConfig build = new KsVideoPlayConfig.Builder()
                            .showLandscape(true)
                            .build();
                    ksAd.showRewardVideoAd(activity,build);
                }else if (orientation==Configuration.ORIENTATION_PORTRAIT){
                    ksAd.showRewardVideoAd(activity,null);
                }
            }
        }
    }
}
