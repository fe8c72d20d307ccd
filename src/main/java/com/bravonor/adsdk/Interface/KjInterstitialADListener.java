/*
 * Interstitial ad lifecycle callbacks, from readiness and loading through show, click, dismissal
 * or failure.
 */
package com.bravonor.adsdk.Interface;

public interface KjInterstitialADListener {
    void onAdReady();

    void onAdLoadComplete();

    void onAdShow();

    void onAdClick();

    void onAdDismiss();

    void onFailed(String msg);
}
