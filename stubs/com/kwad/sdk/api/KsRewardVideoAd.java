// Stand-in for the Kuaishou ad SDK (kwad): loads nothing and reports no fill to the listener.
// A loaded reward video; none is ever delivered here.
package com.kwad.sdk.api;

import android.app.Activity;

public interface KsRewardVideoAd {
    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    void showRewardVideoAd(Activity activity, KsVideoPlayConfig config);

    interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }
}
