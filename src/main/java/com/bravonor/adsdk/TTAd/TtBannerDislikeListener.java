/*
 * Handles the banner's dislike dialog. Choosing an option closes and destroys the banner; cancel
 * and refuse do nothing.
 */
package com.bravonor.adsdk.TTAd;

import com.bytedance.sdk.openadsdk.TTAdDislike;

class TtBannerDislikeListener implements TTAdDislike.DislikeInteractionCallback {
    final TtBannerAd owner;

    TtBannerDislikeListener(TtBannerAd owner) {
        this.owner = owner;
    }


    @Override
    public void onSelected(int i, String s) {
        owner.bannerListener.onAdClose();
        // The load listener sets expressAd before it binds this callback.
        owner.expressAd.destroy();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onRefuse() {

    }
}
