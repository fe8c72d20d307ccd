package com.bravonor.adsdk.SWAd;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bravonor.adsdk.Interface.RewardStateListener;
import com.bravonor.adsdk.Interface.RewardVideoADListener;

/**
 * The reward video loader of the "sw" platform. No SDK of that platform is part of the app, so
 * every load fails: the caller hears it when no spare platform is left, and the state listener
 * reports it and tries the spare.
 */
public class SwRewardVideoLoader {
    static final String NOT_AVAILABLE = "sw platform not available";

    public SwRewardVideoLoader(Activity activity, final RewardVideoADListener listener, final String codeId, final String spareType, final RewardStateListener stateListener, final int errorTime) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if ("".equals(spareType)) {
                    listener.videoAdFailed(NOT_AVAILABLE);
                }
                stateListener.error("sw", NOT_AVAILABLE, spareType, codeId, "", errorTime);
            }
        });
    }
}
