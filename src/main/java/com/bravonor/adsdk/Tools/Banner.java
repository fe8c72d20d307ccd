/*
 * Loads one banner ad for an activity in two stages. First an encrypted switch request decides
 * which platform serves this position. Then loadPlatformAd either builds an in-house BannerAd
 * image view or hands off to a third-party banner class. Replies arrive through the ReqCallBack
 * methods, which store switchData, uuid, spareType and adResponse as state shared with
 * BannerStateListener and BannerAd. Errors go through BannerStateListener.error, which can call
 * loadPlatformAd again once, for the spare platform.
 */
package com.bravonor.adsdk.Tools;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.gson.Gson;
import com.bravonor.adsdk.BDAd.BdBannerAd;
import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.BannerAdListener;
import com.bravonor.adsdk.TTAd.TtBannerAd;
import com.bravonor.adsdk.TXAd.TxBannerAd;
import com.bravonor.adsdk.Utils.TimeUtils;
import com.bravonor.adsdk.Utils.CryptoUtils;
import com.bravonor.adsdk.Utils.ParamBuilder;
import com.bravonor.adsdk.Utils.SpUtils;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.bean.AdData;
import com.bravonor.adsdk.bean.AdJhBaseDataBean;
import com.bravonor.adsdk.bean.AdJhDataBean;
import com.bravonor.adsdk.bean.AdJhErrorBean;
import com.bravonor.adsdk.bean.AdResponse;
import com.bravonor.adsdk.bean.SwitchData;
import com.bravonor.adsdk.center.AdCenter;
import com.bravonor.adsdk.request.AdRequester;
import com.bravonor.adsdk.global.GlobalConstants;
import com.qq.e.comm.managers.GDTADManager;

import java.util.UUID;

public class Banner implements ReqCallBack {
    Handler handler;
    BannerAd bannerAd;
    AdResponse adResponse;
    Activity activity;
    SwitchData switchData;
    String adPosition;
    /**
     * Id sent with event and exception reports. It is taken from the switch reply, or generated as
     * a UUID with its dashes removed when the reply's value is empty or the switch request fails.
     */
    String uuid;
    private BannerAdListener  bannerListener;
    private AdStateListener adStateListener;
    /**
     * Attempt number sent with error reports. It is reset to 1 before each switch request and
     * raised by BannerStateListener.error when it falls back to the spare platform.
     */
    int retryCount = 1;
    /**
     * Platform to try after the first one fails. It is copied from the switch reply and set to an
     * empty string once a fallback has started; while it is empty, failures go straight to
     * bannerListener.
     */
    String spareType;

    public Banner(Activity activity, String codeId,BannerAdListener bannerListener) {
        // The handler, the state listener and bannerListener are all set before the switch
        // request. The request's callbacks use them, and the no-ad branch calls bannerListener
        // synchronously.
        this.handler = new BannerHandler(this);
        this.adStateListener=new BannerStateListener(this);
        this.activity = activity;
        this.adPosition = codeId;
        this.bannerListener = bannerListener;
        checkAndRequestSwitch();
    }

    /**
     * Writes a static in GlobalConstants, so the value applies to every later banner in the
     * process, not only this one. The error path resets it to 0.
     */
    public static void setTtLeftAndRightSpaceW(int w) {

        GlobalConstants.LEFT_AND_RIGHT_SPASE_DP = w;
    }

    @Override
    public void onReqFailed(int i, String msg) {

        switch (i) {
            case 1:
                Log.i("return", "switch_f:" + msg);
                // The switch request failed, so a fresh uuid is made for the exception report
                // before the failure is reported and passed to the host.
                uuid = UUID.randomUUID().toString().replaceAll("-", "");
                adStateListener.error("switch", msg, "", "", "",retryCount);
                bannerListener.onFailed(msg);
                break;
            case 0:
                // A failed ad content request is only reported, and only once a switch reply
                // exists; the host is not told here.
                if(switchData!=null) {
                    adStateListener.error("getAD", msg, switchData.getSpareType(), "", switchData.getCode(),retryCount);
                }
                break;
        }
    }

    /**
     * Replies for codes 1 and 0 are decrypted before Gson parsing, while code 7 is parsed as plain
     * JSON. A null switch reply fails the banner; other null parse results are dropped without
     * notifying anyone.
     */
    @Override
    public void onReqSuccess(int i, Object o) {
        {
            AdData adData;
            String cl, ms, sype;
            switch (i) {
                case 1:  //switch
                    switchData = new Gson().fromJson(CryptoUtils.decrypt(o.toString()), SwitchData.class);
                    if (switchData == null) {
                        bannerListener.onFailed("未知错误");
                        return;
                    }
                    // An empty uuid from the server is replaced with a random one; any other
                    // value, including null, is used as given.
                    if ("".equals(switchData.getUuid())) {
                        uuid = UUID.randomUUID().toString().replaceAll("-", "");
                    } else {
                        uuid = switchData.getUuid();
                    }
                    spareType = switchData.getSpareType();

                    if ("200".equals(switchData.getCode())) {
                        // source_t is empty on this first attempt, so the tx and tt branches
                        // initialise their SDK here.
                        loadPlatformAd(switchData.getSource(), "", spareType, switchData.getAppID(), switchData.getCodeZoneId(), retryCount);
                    } else {
                        // Missing fields fall back to defaults before the failure goes to the host
                        // and to the report, which may start the spare platform.
                        ms = switchData.getMsg() != null ? switchData.getMsg() : "未知错误";
                        cl = switchData.getCode() != null ? switchData.getCode() : "0";
                        sype = switchData.getSpareType() != null ? switchData.getSpareType() : "";
                        bannerListener.onFailed(ms);
                        adStateListener.error( "switch", ms, sype, "", cl,retryCount);
                    }
                    break;
                case 0:
                    adData = new Gson().fromJson(CryptoUtils.decrypt(o.toString()), AdData.class);
                    if (adData == null) {
                        return;
                    }
                    cl = adData.getCode();
                    if ("200".equals(cl)) {
                        // Only the first entry of the bean list is used; handing it to bannerAd
                        // starts the picture load.
                        adResponse = adData.getBeanList().get(0);
                        bannerAd.setAdResponse(adResponse);
                    } else {
                        ms =  adData.getMsg() != null ?  adData.getMsg() : "未知错误";
                        cl = adData.getCode() != null ? adData.getCode() : "0";
                        // The host hears of the failure only when no spare type is left, because
                        // error() otherwise retries with the spare.
                        if("".equals(spareType)){
                            bannerListener.onFailed(ms);
                        }

                        adStateListener.error("getAD", ms, spareType, "", cl,retryCount);
                    }
                    break;
                case 7://聚合广告
                    if(TextUtils.isEmpty(o.toString())){
                        return;
                    }
                    AdJhBaseDataBean adJhBaseBean = new Gson().fromJson(o.toString(), AdJhBaseDataBean.class);
                    if(adJhBaseBean!=null){
                        AdJhDataBean adJhBean = adJhBaseBean.getFull();
                        // A reply without the full object is parsed again as an error bean, and
                        // its message is passed to the host; no exception report is sent in this
                        // case.
                        if(adJhBean==null){
                            AdJhErrorBean adJhErrorBean=new Gson().fromJson(o.toString(), AdJhErrorBean.class);
                            if(adJhErrorBean!=null){
                                bannerListener.onFailed(adJhErrorBean.getErrorMsg());
                            }
                        }else {
                            // Maps the aggregated fields onto an AdResponse for the in-house view;
                            // downApp holds the interaction number as text, so 2 becomes "2".
                            AdResponse adResponse1 = new AdResponse();
                            adResponse1.setPicUrl(adJhBean.getImgSrc());
                            adResponse1.setDownApp(adJhBean.getInteraction() + "");
                            adResponse1.setAdIdJh(adJhBean.getAdid());
                            adResponse1.setClickUrl(adJhBean.getClcUrl());
                            adResponse1.setKjAdLogo(adJhBean.getAdLogo());
                            adResponse1.setAdJump("0");
                            // A target package is set only for interaction 2.
                            if(adJhBean.getInteraction()==2){
                                adResponse1.setTargetPack(adJhBean.getPkgname());
                            }
                            adResponse=adResponse1;
                            bannerAd.setAdResponse(adResponse);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Requests ad content of the "banner" type for this position, with this object as the callback
     * for the reply.
     */
    final void requestBannerAd() {
        AdRequester.requestAd(activity, CryptoUtils.encrypt(ParamBuilder.buildAdParams(activity, "banner", adPosition)), this);
    }

    private void checkAndRequestSwitch() {
        // A stored noAdTime of 0 is treated as 30. With nothing stored the interval is 30; a
        // stored 10 stays 10.
        long lastShowTime = SpUtils.getLong(activity, "lastVideoShowTime");
        int noAdTime=0;
        if(SpUtils.getInt(activity, "noAdTime")==0){
            noAdTime=30;
        }else {
            noAdTime=SpUtils.getInt(activity, "noAdTime");
        }
        // While the ad-free interval since the last video show is still running, no request is
        // sent and the host gets a message containing noAdTime.
        if (TimeUtils.isIntervalPassed(lastShowTime, System.currentTimeMillis(),noAdTime)) {
            retryCount=1;
            AdRequester.requestSwitch(activity, CryptoUtils.encrypt(ParamBuilder.buildSwitchParams(activity, "switch",adPosition, "banner")), this);
        } else {
            bannerListener.onFailed("您已获得"+noAdTime+"分钟免广告权益");
        }
    }

    // codeZoneId is not sent with the report
    final void requestAdData(String action, String typeName, String appId, int zoneId, String codeZoneId, String spareAppId, String spareCodeZoneId) {
        AdRequester.reportEvent(activity, CryptoUtils.encrypt(ParamBuilder.buildEventParams(activity, action, appId, zoneId, uuid, typeName, "", spareAppId, spareCodeZoneId, "")), this);
    }

    /**
     * type picks the platform and source_t names the platform that just failed. An SDK that
     * failing platform already set up is not initialised again. An unknown type does nothing.
     */
    final void loadPlatformAd(String type,String source_t, String spareType, String appId, String codeZoneId,int failedCount) {
        if ("kj".equals(type)) {
                // The in-house view is built and given to the host first. Content is requested at
                // once only if the window has focus and the view is unobscured; otherwise
                // BannerHandler checks again every 2000 ms.
                if (!activity.isFinishing()) {
                    bannerAd = new BannerAd(activity, adPosition, spareType, bannerListener,failedCount);
                    bannerAd.setBannerListener(adStateListener);
                    bannerListener.AdView(bannerAd);
                    if(activity.hasWindowFocus()&&isViewVisible(bannerAd)) {
                        requestBannerAd();
                    }else{
                        handler.sendEmptyMessageDelayed(0, 2000);
                    }
                }
        } else if ("bd".equals(type)) {
            SpUtils.putString(activity, "bravonor_baidu_appID", appId);
            SpUtils.putString(activity, "bravonor_baidu_adZoneId_banner", codeZoneId);
            new BdBannerAd(activity,  codeZoneId, appId, spareType, bannerListener,adStateListener,failedCount);
        } else if ("tx".equals(type)) {
            SpUtils.putString(activity, "bravonor_tx_appID", appId);
            SpUtils.putString(activity, "bravonor_tx_adZoneId_banner", codeZoneId);
            if (!source_t.equals("tx")) {
                GDTADManager.getInstance().initWith(activity, appId);
            }
            new TxBannerAd(activity, appId, codeZoneId, spareType, bannerListener,adStateListener,failedCount);
        } else if ("tt".equals(type)) {
            if (!source_t.equals("tt")) {
                TTAdSdk.init(activity, AdCenter.getInstance(activity).buildConfig(activity, appId));
            }
            new TtBannerAd(activity, codeZoneId, spareType,bannerListener,adStateListener,failedCount);
        }
    }

    /**
     * Walks up the parent chain. At each level, any sibling placed after the current view (drawn
     * above it) whose visible rectangle intersects the banner's rectangle makes the result false.
     */
    final boolean isViewVisible(View view) {
        Rect rect = new Rect();
        View view1=view;
        ViewGroup viewGroup;
        while (view1.getParent() instanceof ViewGroup) {
            viewGroup = (ViewGroup) view1.getParent();
            int currentIndex = indexOfChild(view1, viewGroup);
            for (int i = currentIndex + 1; i < viewGroup.getChildCount(); i++) {
                view.getGlobalVisibleRect(rect); //rect 为目标view在窗口中可见的坐标矩形
                Rect rect2 = new Rect(); //存储上层view在窗口层中的坐标矩形
                viewGroup.getChildAt(i).getGlobalVisibleRect(rect2); //得到上层view在窗口层中可见的坐标矩形
                if(Rect.intersects(rect, rect2)){
                    return false;
                }
            }
            view1=viewGroup;
        }
        // Finally the whole measured height must be visible: a 300 px view with only 150 px on
        // screen returns false.
        return view.getGlobalVisibleRect(rect) && rect.height() >= view.getMeasuredHeight();
    }

    /**
     * Returns the child's position, or the child count when the view is not found, which makes the
     * caller's sibling loop run zero times.
     */
    private int indexOfChild(View view, ViewGroup parent) {
        int i = 0;
        for (; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) == view)
                break;
        }
        return i;
    }
}
