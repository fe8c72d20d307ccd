package com.bravonor.adsdk.KSAd;

import android.app.Activity;

import com.bravonor.adsdk.Interface.KjFullScreenVideoAdInteractionListener;
import com.bravonor.adsdk.Interface.RewardStateListener;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.List;

/**
 * Loads a full-screen video from the "ks" platform, whose slot ids are numbers. A failure reaches
 * the caller only when no spare platform is left.
 */
public class KsFullVideoAd {
    Activity activity;
    String codeId;
    KjFullScreenVideoAdInteractionListener listener;
    RewardStateListener stateListener;
    String spareType;
    int errorTime;

    public KsFullVideoAd(Activity activity, String codeId, KjFullScreenVideoAdInteractionListener listener, RewardStateListener stateListener, String spareType, int errorTime) {
        this.activity = activity;
        this.codeId = codeId;
        this.listener = listener;
        this.stateListener = stateListener;
        this.spareType = spareType;
        this.errorTime = errorTime;
        loadAd();
    }

    final void fail(String message, int code) {
        if ("".equals(spareType)) {
            listener.onFailed(message);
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
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(new KsScene.Builder(posId).build(), new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                fail(message, code);
            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    fail("ad is null!", 0);
                    return;
                }
                KsFullScreenVideoAd ad = ads.get(0);
                ad.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        listener.onAdVideoClick();
                        stateListener.click("ks", codeId, "fullscreenvideo");
                    }

                    @Override
                    public void onPageDismiss() {
                        listener.onAdClose();
                    }

                    @Override
                    public void onVideoPlayError(int code, int extra) {
                        listener.onFailed("video error " + code);
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        listener.onVideoComplete();
                    }

                    @Override
                    public void onVideoPlayStart() {
                        listener.onAdShow();
                        stateListener.show("ks", codeId, "fullscreenvideo");
                    }

                    @Override
                    public void onSkippedVideo() {
                        listener.onSkippedVideo();
                    }
                });
                stateListener.readyShow(true, ad, "ks");
                listener.onAdLoadSuccess();
                listener.onFullVideooCached();
            }
        });
    }
}
