/*
 * Handles taps on a BannerAd. Once content is set, it notifies the host first and then the state
 * listener, which reports the click and opens the target.
 */
package com.bravonor.adsdk.Tools;

import android.view.View;

class BannerClickListener  implements View.OnClickListener{
        final BannerAd ad;
    BannerClickListener(BannerAd ad){
        this.ad=ad;
    }
    @Override
    public void onClick(View v) {
        if (ad.adResponse != null) {
            ad.bannerListener.onAdClick();
            ad.stateListener.click("kj", "", "banner");
        }
    }
}
