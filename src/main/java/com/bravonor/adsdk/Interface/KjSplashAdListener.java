/*
 * Splash ad callbacks for show, dismissal, click, an integer reward and failure.
 */
package com.bravonor.adsdk.Interface;

public interface KjSplashAdListener {

    void onAdShow();

    void onAdDismiss();

    void onAdClick();

    void onAdReWard(int reward);

    void onFailed(String msg);

}
