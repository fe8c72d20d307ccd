// Stand-in for the Kuaishou ad SDK (kwad): loads nothing and reports no fill to the listener.
// Callbacks reach the listener on the main thread, after the call that asked for them returns.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class KsLoadManager {
    static final int NO_FILL = 40003;
    static final String NO_FILL_MESSAGE = "no ad available";
    private final Handler main = new Handler(Looper.getMainLooper());

    public void loadDrawAd(KsScene scene, final DrawAdListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_FILL, NO_FILL_MESSAGE);
            }
        });
    }

    public void loadFullScreenVideoAd(KsScene scene, final FullScreenVideoAdListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_FILL, NO_FILL_MESSAGE);
            }
        });
    }

    public void loadRewardVideoAd(KsScene scene, final RewardVideoAdListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_FILL, NO_FILL_MESSAGE);
            }
        });
    }

    public interface DrawAdListener {
        void onError(int code, String message);

        void onDrawAdLoad(List<KsDrawAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }
}
