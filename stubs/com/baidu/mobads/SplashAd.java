// Stand-in for the Baidu ad SDK (mobads): loads nothing and reports no fill to the listener.
package com.baidu.mobads;

import android.content.Context;
import android.view.ViewGroup;

public class SplashAd {
    public SplashAd(Context context, ViewGroup container, final SplashAdListener listener, String adPlaceId, boolean canClick) {
        NoFill.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed(NoFill.MESSAGE);
            }
        });
    }
}
