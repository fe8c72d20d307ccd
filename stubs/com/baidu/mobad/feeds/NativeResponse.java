// Stand-in for the Baidu ad SDK (native feeds): loads nothing and reports no fill to the listener.
package com.baidu.mobad.feeds;

import android.view.View;

public interface NativeResponse {
    void handleClick(View view);

    void registerViewForInteraction(View view, AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClick();

        void onADExposed();

        void onADStatusChanged();
    }
}
