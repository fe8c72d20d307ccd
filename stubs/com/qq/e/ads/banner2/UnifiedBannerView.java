// Stand-in for the Tencent ad SDK (GDT): loads nothing and reports no fill to the listener.
// The view stays empty.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.Callbacks;

public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;
    private int refreshSeconds;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void setRefresh(int seconds) {
        this.refreshSeconds = seconds;
    }

    public void loadAD() {
        Callbacks.post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(AdError.noFill());
            }
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
