/*
 * Forwards a KS draw ad's events to the caller's DrawAdInteractionListener. The resume event maps
 * to the continue-play callback and the end event maps to the complete callback.
 */
package com.bravonor.adsdk.TTAd;

import com.bravonor.adsdk.Interface.DrawModelAd;
import com.kwad.sdk.api.KsDrawAd;

class KsDrawInteractionAdapter implements KsDrawAd.AdInteractionListener {
    final DrawModelAd.DrawAdInteractionListener listener;
    final DrawModelAdData owner;
    KsDrawInteractionAdapter(DrawModelAdData owner, DrawModelAd.DrawAdInteractionListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onAdClicked() {
        listener.onAdClicked();
        // The caller hears first, then the report goes out: "ks", manufacturer 0, empty ddy and
        // app name, the slot id as appId, "NativeDraw" and the per-ad id. owner.nativeListener
        // must already be set.
        owner.nativeListener.click("ks", 0, "", "", owner.slotId, "NativeDraw",owner.nativeUuid);
    }

    @Override
    public void onAdShow() {
        listener.onAdShow();
        owner.nativeListener.show("ks", 0, "", "", owner.slotId, "NativeDraw",owner.nativeUuid);
    }

    @Override
    public void onVideoPlayStart() {
        listener.onVideoPlayStart();

    }

    @Override
    public void onVideoPlayPause() {
        listener.onVideoPlayPause();
    }

    @Override
    public void onVideoPlayResume() {
        listener.onVideoAdContinuePlay();
    }

    @Override
    public void onVideoPlayEnd() {
        listener.onVideoAdComplete();
    }

    @Override
    public void onVideoPlayError() {
        listener.onVideoPlayError();
    }


}
