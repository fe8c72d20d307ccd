// Stand-in for the Kuaishou ad SDK (kwad): loads nothing and reports no fill to the listener.
// A loaded draw ad; none is ever delivered here.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public interface KsDrawAd {
    View getDrawView(Context context);

    void setAdInteractionListener(AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }
}
