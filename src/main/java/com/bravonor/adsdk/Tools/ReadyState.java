/*
 * Sets the owning interstitial's ready flag, which showAd checks, and tells its listener that the
 * ad is ready.
 */
package com.bravonor.adsdk.Tools;

import com.bravonor.adsdk.Interface.AdState;

class ReadyState implements AdState {
    final KjInterstitialAd owner;

    ReadyState(KjInterstitialAd ad) {
        this.owner = ad;
    }

    @Override
    public void isReady() {
        owner.ready = true;
        owner.callback.onAdReady();
    }
}
