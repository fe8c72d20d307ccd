// Stand-in for the Tencent ad SDK (GDT): loads nothing and reports no fill to the listener.
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.Callbacks;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        Callbacks.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(AdError.noFill());
            }
        });
    }

    /** Nothing was loaded, so there is nothing left to show. */
    public boolean hasShown() {
        return true;
    }

    public long getExpireTimestamp() {
        return 0;
    }

    public void showAD() {
        listener.onError(AdError.noFill());
    }
}
