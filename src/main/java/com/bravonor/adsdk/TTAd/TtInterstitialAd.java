package com.bravonor.adsdk.TTAd;

import android.app.Activity;
import android.view.View;

import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.InterstitialListener;
import com.bravonor.adsdk.Interface.KjInterstitialADListener;
import com.bravonor.adsdk.Utils.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * Loads an interstitial from the "tt" platform. The rendered ad is handed to the interstitial
 * listener, which marks it ready to show.
 */
public class TtInterstitialAd {
    Activity activity;
    KjInterstitialADListener listener;
    String codeId;
    String spareType;
    InterstitialListener interstitialListener;
    AdStateListener stateListener;
    int errorTime;

    public TtInterstitialAd(Activity activity, KjInterstitialADListener listener, String codeId, String spareType, InterstitialListener interstitialListener, AdStateListener stateListener, int errorTime) {
        this.activity = activity;
        this.listener = listener;
        this.codeId = codeId;
        this.spareType = spareType;
        this.interstitialListener = interstitialListener;
        this.stateListener = stateListener;
        this.errorTime = errorTime;
        loadAd();
    }

    final void fail(String message, int code) {
        if ("".equals(spareType)) {
            listener.onFailed(message);
        }
        stateListener.error("tt", message, spareType, codeId, code + "", errorTime);
    }

    private void loadAd() {
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        // The interstitial takes two thirds of the screen width, in a square.
        float width = ScreenUtils.getScreenWidth(activity) * 2 / 3f;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(width, width)
                .build();
        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                fail(message, code);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    fail("ad is null!", 0);
                    return;
                }
                final TTNativeExpressAd ad = ads.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        listener.onAdClick();
                        stateListener.click("tt", codeId, "inScreen");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        listener.onAdShow();
                        stateListener.show("tt", codeId, "inScreen");
                    }

                    @Override
                    public void onRenderFail(View view, String message, int code) {
                        fail(message, code);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        listener.onAdLoadComplete();
                        interstitialListener.readyShow(true, ad, "tt");
                    }
                });
                ad.render();
            }
        });
    }
}
