package com.bravonor.adsdk.KSAd;

import android.app.Activity;

import com.bravonor.adsdk.Interface.RewardStateListener;
import com.bravonor.adsdk.Interface.RewardVideoADListener;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;

import java.util.List;

/**
 * Loads a reward video from the "ks" platform, whose slot ids are numbers. A failure reaches the
 * caller only when no spare platform is left.
 */
public class KsRewardVideoAdapter {
    Activity activity;
    RewardVideoADListener listener;
    String codeId;
    String spareType;
    RewardStateListener stateListener;
    int errorTime;

    public KsRewardVideoAdapter(Activity activity, RewardVideoADListener listener, String codeId, String spareType, RewardStateListener stateListener, int errorTime) {
        this.activity = activity;
        this.listener = listener;
        this.codeId = codeId;
        this.spareType = spareType;
        this.stateListener = stateListener;
        this.errorTime = errorTime;
        loadAd();
    }

    final void fail(String message, int code) {
        if ("".equals(spareType)) {
            listener.videoAdFailed(message);
        }
        stateListener.error("ks", message, spareType, codeId, code + "", errorTime);
    }

    private void loadAd() {
        long posId;
        try {
            posId = Long.parseLong(codeId);
        } catch (NumberFormatException e) {
            fail("invalid slot id " + codeId, 0);
            return;
        }
        KsAdSDK.getLoadManager().loadRewardVideoAd(new KsScene.Builder(posId).build(), new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                fail(message, code);
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    fail("ad is null!", 0);
                    return;
                }
                KsRewardVideoAd ad = ads.get(0);
                ad.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        listener.videoADClick();
                        stateListener.click("ks", codeId, "rewardVideo");
                    }

                    @Override
                    public void onPageDismiss() {
                        listener.videoAdClose();
                    }

                    @Override
                    public void onVideoPlayError(int code, int extra) {
                        listener.videoAdFailed("video error " + code);
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        listener.videoPlayComplete();
                    }

                    @Override
                    public void onVideoPlayStart() {
                        listener.videoADShow();
                        stateListener.show("ks", codeId, "rewardVideo");
                    }

                    @Override
                    public void onRewardVerify() {
                        listener.videoRewardVerify();
                    }
                });
                stateListener.readyShow(true, ad, "ks");
                listener.videoLoadSuccess();
                listener.videoCached();
            }
        });
    }
}
