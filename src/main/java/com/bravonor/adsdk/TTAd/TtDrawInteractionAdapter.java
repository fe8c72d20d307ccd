/*
 * Forwards a TT draw ad's click and show events to the caller and to the owner's NativeListener;
 * render outcomes are not forwarded.
 */
package com.bravonor.adsdk.TTAd;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bravonor.adsdk.Interface.DrawModelAd;

class TtDrawInteractionAdapter implements TTNativeExpressAd.ExpressAdInteractionListener {
    final DrawModelAd.DrawAdInteractionListener listener;
    final DrawModelAdData owner;

    TtDrawInteractionAdapter(DrawModelAdData owner, DrawModelAd.DrawAdInteractionListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onAdClicked(View view, int i) {
        listener.onAdClicked();
        // Reports "tt" with manufacturer 0, empty ddy and app name, the slot id, "NativeDraw" and
        // the per-ad id; owner.nativeListener must be set first.
        owner.nativeListener.click("tt", 0, "", "", owner.slotId, "NativeDraw",owner.nativeUuid);
    }

    /**
     * 广告曝光时的回调
     *
     * @param view 广告视图
     * @param i    广告类型
     */
    @Override
    public void onAdShow(View view, int i) {
        listener.onAdShow();
        owner.nativeListener.show("tt", 0, "", "", owner.slotId, "NativeDraw",owner.nativeUuid);
    }

    @Override
    public void onRenderFail(View view, String s, int i) {

    }

    @Override
    public void onRenderSuccess(View view, float v, float v1) {

    }
}
