// Stand-in for the Baidu ad SDK (mobads): loads nothing and reports no fill to the listener.
package com.baidu.mobads;

public interface SplashAdListener {
    void onADLoaded();

    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdClick();
}
