/*
 * Receives an SDK's ready signal for an interstitial and stores the ad object in the owner field
 * for its platform tag, where KjInterstitialAd.showAd reads it.
 */
package com.bravonor.adsdk.Tools;

import com.baidu.mobads.InterstitialAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bravonor.adsdk.Interface.InterstitialListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

class InterstitialReadyListener implements InterstitialListener {
    final KjInterstitialAd owner;

    InterstitialReadyListener(KjInterstitialAd ad) {
        this.owner = ad;
    }

    @Override
    public void readyShow(boolean readyShow, Object data, String platForm) {
        if (readyShow) {
            if ("tt".equals(platForm)) {
                owner.ttInterstitialAd = (TTNativeExpressAd) data;
            } else if ("tx".equals(platForm)) {
                owner.txInterstitialAd = (UnifiedInterstitialAD) data;
            } else if ("bd".equals(platForm)) {
                owner.bdInterstitialAd = (InterstitialAd) data;
            }
            // Marks the owner ready and notifies its callback; this also runs for an unknown
            // platform tag, in which case no ad object is stored.
            owner.adState.isReady();
        }
    }
}
