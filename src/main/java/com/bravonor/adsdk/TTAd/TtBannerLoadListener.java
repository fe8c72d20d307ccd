/*
 * Receives the banner load result. Errors and empty results are reported as failures; otherwise
 * the first ad is prepared for rendering.
 */
package com.bravonor.adsdk.TTAd;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

class TtBannerLoadListener implements TTAdNative.NativeExpressAdListener {
    final TtBannerAd owner;

    TtBannerLoadListener(TtBannerAd owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int i, String s) {
        if ("".equals(owner.errorTag)) {
            owner.bannerListener.onFailed(s);
        }
        // The numeric SDK error code is passed as a string, and adIndex goes through unchanged.
        owner.stateListener.error("tt", s, owner.errorTag, owner.codeId, i + "", owner.adIndex);

    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        // A null or empty result is reported to the listeners as a failure.
        if (list == null || list.size() == 0) {
            if ("".equals(owner.errorTag)) {
                owner.bannerListener.onFailed("no ad");
            }
            owner.stateListener.error("tt", "no ad", owner.errorTag, owner.codeId, "", owner.adIndex);
            return;
        }
        // Only the first ad is used; any others in the list are ignored.
        owner.expressAd = list.get(0);

        if (owner.expressAd != null) {
            owner.bindAdListener(owner.expressAd);
            owner.bindDislike(owner.expressAd);
            // Listeners are bound before render so that the render success or failure callback
            // reaches TtBannerInteractionListener.
            owner.expressAd.render();
        }
    }
}
