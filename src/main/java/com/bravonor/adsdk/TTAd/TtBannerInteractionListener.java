/*
 * Relays a rendered TT banner's clicks, shows and render outcomes to the banner and state
 * listeners of its owning TtBannerAd.
 */
package com.bravonor.adsdk.TTAd;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bravonor.adsdk.Tools.Banner;

class TtBannerInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    final TtBannerAd owner;

    TtBannerInteractionListener(TtBannerAd owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClicked(View view, int i) {
        owner.bannerListener.onAdClick();
        owner.stateListener.click("tt", owner.codeId, "banner");

    }

    @Override
    public void onAdShow(View view, int i) {
        owner.bannerListener.onAdShow();
        owner.stateListener.show("tt", owner.codeId, "banner");

    }

    @Override
    public void onRenderFail(View view, String s, int i) {
        // The caller's onFailed fires only when errorTag is empty. The state listener always gets
        // the message, errorTag, the code id, the SDK code as text and adIndex.
        if ("".equals(owner.errorTag)) {
            owner.bannerListener.onFailed(s);
        }
        owner.stateListener.error("tt", s, owner.errorTag, owner.codeId, i + "", owner.adIndex);
    }

    @Override
    public void onRenderSuccess(View view, float v, float v1) {
        // Sets Banner's TT left-and-right space value to 0 before delivering the view; AdView is
        // called before onAdReady.
        Banner.setTtLeftAndRightSpaceW(0);
        owner.bannerListener.AdView(view);
        owner.bannerListener.onAdReady();
    }
}
