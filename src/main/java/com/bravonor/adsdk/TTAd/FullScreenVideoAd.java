package com.bravonor.adsdk.TTAd;

import android.app.Activity;

import com.bravonor.adsdk.Interface.KjFullScreenVideoAdInteractionListener;
import com.bravonor.adsdk.Interface.RewardStateListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/**
 * Loads a full-screen video from the "tt" platform; failures go to the caller only when no spare
 * platform is left.
 */
public class FullScreenVideoAd {
    Activity activity;
    String codeId;
    String spareType;
    KjFullScreenVideoAdInteractionListener listener;
    RewardStateListener stateListener;
    int errorTime;

    public FullScreenVideoAd(Activity activity, String codeId, String spareType, KjFullScreenVideoAdInteractionListener listener, RewardStateListener stateListener, int errorTime) {
        this.activity = activity;
        this.codeId = codeId;
        this.spareType = spareType;
        this.listener = listener;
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
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if ("".equals(spareType)) {
                    listener.onFailed(message);
                }
                stateListener.error("tt", message, spareType, codeId, code + "", errorTime);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        listener.onAdShow();
                        stateListener.show("tt", codeId, "fullscreenvideo");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        listener.onAdVideoClick();
                        stateListener.click("tt", codeId, "fullscreenvideo");
                    }

                    @Override
                    public void onAdClose() {
                        listener.onAdClose();
                    }

                    @Override
                    public void onVideoComplete() {
                        listener.onVideoComplete();
                    }

                    @Override
                    public void onSkippedVideo() {
                        listener.onSkippedVideo();
                    }
                });
                stateListener.readyShow(true, ad, "tt");
                listener.onAdLoadSuccess();
            }

            @Override
            public void onFullScreenVideoCached() {
                listener.onFullVideooCached();
            }
        });
    }
}
