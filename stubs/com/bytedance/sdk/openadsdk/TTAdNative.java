// Stand-in for the ByteDance ad SDK (openadsdk): loads nothing and reports no fill to the listener.
package com.bytedance.sdk.openadsdk;

import java.util.List;

public class TTAdNative {

    public void loadBannerExpressAd(AdSlot slot, final NativeExpressAdListener listener) {
        reportNoFill(listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, final NativeExpressAdListener listener) {
        reportNoFill(listener);
    }

    public void loadExpressDrawFeedAd(AdSlot slot, final NativeExpressAdListener listener) {
        reportNoFill(listener);
    }

    private void reportNoFill(final NativeExpressAdListener listener) {
        NoFill.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NoFill.CODE, NoFill.MESSAGE);
            }
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, final FullScreenVideoAdListener listener) {
        NoFill.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NoFill.CODE, NoFill.MESSAGE);
            }
        });
    }

    public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
        NoFill.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NoFill.CODE, NoFill.MESSAGE);
            }
        });
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }
}
