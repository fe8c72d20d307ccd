// Stand-in for the Tencent ad SDK (GDT): loads nothing and reports no fill to the listener.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.Callbacks;

public class UnifiedInterstitialAD {
    private final UnifiedInterstitialADListener listener;
    private VideoOption videoOption;
    private int videoPlayPolicy;
    private UnifiedInterstitialMediaListener mediaListener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
        this.videoOption = option;
    }

    public void setVideoPlayPolicy(int policy) {
        this.videoPlayPolicy = policy;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener listener) {
        this.mediaListener = listener;
    }

    public void loadAD() {
        reportNoFill();
    }

    public void loadFullScreenAD() {
        reportNoFill();
    }

    private void reportNoFill() {
        Callbacks.post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(AdError.noFill());
            }
        });
    }

    /** Nothing was received, so nothing is shown. */
    public void show() {
    }

    public void close() {
    }

    public void destroy() {
        mediaListener = null;
    }
}
