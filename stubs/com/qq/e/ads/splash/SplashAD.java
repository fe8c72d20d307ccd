// Stand-in for the Tencent ad SDK (GDT): loads nothing and reports no fill to the listener.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.Callbacks;

public class SplashAD {
    private final SplashADListener listener;

    public SplashAD(Activity activity, View skipView, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    /** Fetches an ad into the cache for a later fetchAndShowIn; there is none to fetch. */
    public void preLoad() {
    }

    public void fetchAndShowIn(ViewGroup container) {
        Callbacks.post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(AdError.noFill());
            }
        });
    }
}
