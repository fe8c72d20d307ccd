/*
 * Banner callbacks; TtBannerAd's listeners deliver the rendered view through AdView before calling
 * onAdReady.
 */
package com.bravonor.adsdk.Interface;

import android.view.View;

public interface BannerAdListener {
    void onAdShow();
    void onAdClick();
    void onAdReady();
    void onFailed(String msg);
    void AdView(View view);
    void onAdClose();

}
