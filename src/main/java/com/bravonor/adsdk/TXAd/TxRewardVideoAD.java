/*
 * Loads a rewarded video ad on construction and relays the SDK's lifecycle callbacks to two
 * listeners. RewardVideoADListener receives the caller-facing events, while RewardStateListener
 * receives readiness, show, click and error reports tagged "tx". The loaded RewardVideoAD object
 * is handed out through readyShow, so showing it is left to the state listener's side. spareType
 * decides whether a failure also reaches the caller.
 */
package com.bravonor.adsdk.TXAd;

import android.app.Activity;

import com.bravonor.adsdk.Interface.RewardStateListener;
import com.bravonor.adsdk.Interface.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.util.AdError;

public  class TxRewardVideoAD {
    private Activity mActivity;
    RewardVideoADListener rewardVideoADListener;
    RewardVideoAD txrewardVideoAD;
    private String txAppId;
    String adZoneId;
    String spareType;
    RewardStateListener rewardStateListener;
    int errorTime;
    public TxRewardVideoAD(Activity mActivity, RewardVideoADListener rewardVideoADListener, String txAppId, String adZoneId, String spareType,RewardStateListener rewardStateListener,int errorTime){
        this.mActivity =mActivity;
        this.rewardVideoADListener=rewardVideoADListener;
        this.txAppId=txAppId;
        this.adZoneId=adZoneId;
        this.spareType=spareType;
        this.rewardStateListener=rewardStateListener;
        this.errorTime = errorTime;
        // The listeners and ids are assigned before loading starts, because the callbacks use
        // them.
        loadAd();
    }


    private void loadAd(){
        txrewardVideoAD = new RewardVideoAD(mActivity,adZoneId,new com.qq.e.ads.rewardvideo.RewardVideoADListener() {
            @Override
            public void onADLoad() {
                // readyShow runs before videoLoadSuccess, so the ad object is already handed over
                // by the time success is announced.
                rewardStateListener.readyShow(true,txrewardVideoAD,"tx");
                rewardVideoADListener.videoLoadSuccess();
            }

            @Override
            public void onVideoCached() {
                rewardVideoADListener.videoCached();
            }

            @Override
            public void onADShow() {

            }

            @Override
            public void onADExpose() {
                rewardVideoADListener.videoADShow();
                    // Exposure, not onADShow, is what gets reported as a show.
                    rewardStateListener.show("tx",adZoneId,"rewardVideo");
            }

            // The reward callback is forwarded to the caller as videoRewardVerify.
            public void onReward() {
                rewardVideoADListener.videoRewardVerify();
            }

            @Override
            public void onADClick() {
                rewardVideoADListener.videoADClick();
                    rewardStateListener.click("tx",adZoneId,"rewardVideo");
            }

            @Override
            public void onVideoComplete() {
                rewardVideoADListener.videoPlayComplete();
            }

            @Override
            public void onADClose() {
                rewardVideoADListener.videoAdClose();
            }

            @Override
            public void onError(AdError adError) {
                // The caller hears of the failure only when spareType is empty; in every case the
                // state listener gets the error, with spareType and errorTime passed along.
                if("".equals(spareType)){
                    rewardVideoADListener.videoAdFailed(adError.getErrorMsg());
                }
                    rewardStateListener.error("tx",adError.getErrorMsg(),spareType,adZoneId,adError.getErrorCode()+"",errorTime);

            }
        });
        // This starts the request; onADLoad or onError follows.
        txrewardVideoAD.loadAD();
    }

}
