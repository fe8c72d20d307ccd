package com.bravonor.adsdk.TTAd;

import android.app.Activity;

import com.bravonor.adsdk.Interface.RewardStateListener;
import com.bravonor.adsdk.Interface.RewardVideoADListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * Loads a reward video from the "tt" platform. A failure reaches the caller only when no spare
 * platform is left; the state listener hears it either way and tries the spare.
 */
public class TtRewardVideo {
    Activity activity;
    RewardVideoADListener listener;
    String codeId;
    String spareType;
    RewardStateListener stateListener;
    int errorTime;

    public TtRewardVideo(Activity activity, RewardVideoADListener listener, String codeId, String spareType, RewardStateListener stateListener, int errorTime) {
        this.activity = activity;
        this.listener = listener;
        this.codeId = codeId;
        this.spareType = spareType;
        this.stateListener = stateListener;
        this.errorTime = errorTime;
        loadAd();
    }

    private void loadAd() {
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .build();
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if ("".equals(spareType)) {
                    listener.videoAdFailed(message);
                }
                stateListener.error("tt", message, spareType, codeId, code + "", errorTime);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        listener.videoADShow();
                        stateListener.show("tt", codeId, "rewardVideo");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        listener.videoADClick();
                        stateListener.click("tt", codeId, "rewardVideo");
                    }

                    @Override
                    public void onAdClose() {
                        listener.videoAdClose();
                    }

                    @Override
                    public void onVideoComplete() {
                        listener.videoPlayComplete();
                    }

                    @Override
                    public void onVideoError() {
                        listener.videoAdFailed("video error");
                    }

                    @Override
                    public void onRewardVerify(boolean verified, int amount, String name) {
                        if (verified) {
                            listener.videoRewardVerify();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                stateListener.readyShow(true, ad, "tt");
                listener.videoLoadSuccess();
            }

            @Override
            public void onRewardVideoCached() {
                listener.videoCached();
            }
        });
    }
}
