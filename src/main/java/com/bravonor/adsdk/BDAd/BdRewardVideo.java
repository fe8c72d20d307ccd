/*
 * Loads a Baidu rewarded video on construction. The app id is registered first, then a
 * RewardVideoAd is created with rewardVideoAdListener and loaded. The ad is treated as ready only
 * once its video has cached. At that point the ad object goes to rewardStateListener.readyShow,
 * and the app is told that it loaded and cached. Callbacks go to rewardVideoADListener for the app
 * and to rewardStateListener, which reports them under "rewardVideo". A failure reaches the app
 * only when spareType is the empty string.
 */
package com.bravonor.adsdk.BDAd;

import android.app.Activity;

import com.baidu.mobads.AdView;
import com.baidu.mobads.rewardvideo.RewardVideoAd;
import com.bravonor.adsdk.Interface.RewardStateListener;
import com.bravonor.adsdk.Interface.RewardVideoADListener;

public class BdRewardVideo {

    private Activity mActivity;
    RewardVideoAd mRewardVideoAd;
    RewardVideoADListener rewardVideoADListener;
    private String bdAppId;
    String adZoneId;
    String spareType;
    RewardStateListener rewardStateListener;
    int errorTime;

    public BdRewardVideo(Activity context, RewardVideoADListener rewardVideoADListener, String bdAppId, String adunitid, String spareType, RewardStateListener rewardStateListener, int errorTime) {
        this.mActivity = context;
        this.rewardVideoADListener = rewardVideoADListener;
        this.adZoneId = adunitid;
        this.spareType = spareType;
        this.rewardStateListener = rewardStateListener;
        this.errorTime = errorTime;
        // The app id is set before the ad object is created and loaded.
        bdRegister(bdAppId);
        bdRewardVideo(adunitid);
    }

    //注册广告appsid
    private void bdRegister (String bdAppId) {
        AdView.setAppSid(mActivity, bdAppId);
    }

    //创建激励视频广告实例并加载
    private void bdRewardVideo (String adunitid) {
        mRewardVideoAd = new RewardVideoAd(mActivity, adunitid, rewardVideoAdListener, true);
        mRewardVideoAd.load();
    }

    /**
     * As a field initializer this runs before the constructor body, so it is already non-null when
     * bdRewardVideo passes it to the RewardVideoAd.
     */
    private RewardVideoAd.RewardVideoAdListener rewardVideoAdListener = new RewardVideoAd.RewardVideoAdListener() {

        @Override
        public void onAdShow() {
            //视频开始播放回调
            rewardVideoADListener.videoADShow();
            rewardStateListener.show("bd",adZoneId,"rewardVideo");
        }

        @Override
        public void onVideoDownloadSuccess() {
            //视频物料缓存成功回调
            rewardStateListener.readyShow(true,mRewardVideoAd,"bd");
            rewardVideoADListener.videoLoadSuccess();
            rewardVideoADListener.videoCached();
        }

        @Override
        public void playCompletion() {
            //视频播放完成回调
            rewardVideoADListener.videoRewardVerify();
            rewardVideoADListener.videoPlayComplete();
        }

        @Override
        public void onVideoDownloadFailed() {
            //视频缓存失败回调
            if ("".equals(spareType)) {
                rewardVideoADListener.videoAdFailed("视频物料缓存失败");
            }
            // A cache failure is reported with a fixed reason text, through the same spareType
            // rule as onAdFailed.
            rewardStateListener.error("bd","视频物料缓存失败",spareType,adZoneId,"",errorTime);
        }

        @Override
        public void onAdFailed(String reason) {
            if ("".equals(spareType)) {
                rewardVideoADListener.videoAdFailed(reason);
            }
            rewardStateListener.error("bd",reason,spareType,adZoneId,"",errorTime);
        }

        @Override
        public void onAdClose(float progress) {
            //视频广告关闭回调
            rewardVideoADListener.videoAdClose();
        }

        @Override
        public void onAdClick() {
            //用户点击广告回调
            rewardVideoADListener.videoADClick();
            rewardStateListener.click("bd",adZoneId,"rewardVideo");
        }
    };
}
