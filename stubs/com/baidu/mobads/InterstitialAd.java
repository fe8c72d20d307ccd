// Stand-in for the Baidu ad SDK (mobads): loads nothing and reports no fill to the listener.
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;

public class InterstitialAd {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String adPlaceId) {
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        NoFill.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailed(NoFill.MESSAGE);
                }
            }
        });
    }

    /** Nothing is ready, so the listener hears the failure again. */
    public void showAd(Activity activity) {
        if (listener != null) {
            listener.onAdFailed(NoFill.MESSAGE);
        }
    }
}
