/*
 * Wraps one draw-feed ad from either of two SDKs behind DrawModelAd and switches each call on an
 * integer type: 0 uses the TTNativeExpressAd, 1 uses the KsDrawAd, and any other value does
 * nothing or returns null. A loader builds the wrapper and sets a per-ad id and a NativeListener.
 * The caller then takes the view and sets an interaction listener; on the TT path, setting the
 * listener also starts rendering. The installed adapters read slotId, nativeUuid and
 * nativeListener when events fire.
 */
package com.bravonor.adsdk.TTAd;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bravonor.adsdk.Interface.DrawModelAd;
import com.bravonor.adsdk.Interface.NativeListener;
import com.kwad.sdk.api.KsDrawAd;

public class DrawModelAdData implements DrawModelAd {

    private TTNativeExpressAd ttAd;
    private KsDrawAd ksAd;
    // 0: tt draw ad, 1: ks draw ad
    private int adType;
    private Context context;
    /**
     * Must be set before any show or click fires, because both adapters call it without a null
     * check.
     */
    NativeListener nativeListener;
    String slotId;
    String nativeUuid;
    public void setNativeListener(NativeListener nativeListener) {
        this.nativeListener = nativeListener;
    }
    public void setNativeUuid(String nativeUuid) {
        this.nativeUuid = nativeUuid;
    }

    public DrawModelAdData(Context context, TTNativeExpressAd ttAd, KsDrawAd ksAd, String slotId, int adType) {
        this.context = context;
        this.ttAd = ttAd;
        this.ksAd = ksAd;
        this.slotId=slotId;
        this.adType = adType;
    }

    @Override
    public View getExpressAdView() {
        switch (adType) {
            case 0:
                return ttAd.getExpressAdView();
            case 1:
                return ksAd.getDrawView(context);
        }
        return null;
    }

    @Override
    public void destroy() {
        if (adType == 0 && ttAd != null) {
            ttAd.destroy();
        }
    }

    @Override
    public void setDrawAdInteractionListener(DrawAdInteractionListener listener) {
        switch (adType) {
            case 0:
                ttDrawAd(listener);
                break;
            case 1:
                KSDrawAd(listener);
                break;
            default:
                break;
        }
    }

    public void KSDrawAd(DrawModelAd.DrawAdInteractionListener listener) {

        ksAd.setAdInteractionListener(new KsDrawInteractionAdapter(this,listener));
    }

    public void ttDrawAd(final DrawModelAd.DrawAdInteractionListener listener) {
        ttAd.setExpressInteractionListener(new TtDrawInteractionAdapter(this,listener));
        ttAd.setVideoAdListener(new TtDrawVideoAdapter(this,listener));
        // The adapters are installed before render so that render and video callbacks reach them;
        // video play is also marked as not interruptible.
        ttAd.setCanInterruptVideoPlay(false);
        ttAd.render();
    }


}
