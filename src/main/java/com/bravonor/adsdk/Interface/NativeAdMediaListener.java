package com.bravonor.adsdk.Interface;

/**
 * Video events of a native ad's media view.
 */
public interface NativeAdMediaListener {
    void onVideoInit();

    void onVideoLoading();

    void onVideoReady();

    void onVideoLoaded(int duration);

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompleted();

    void onVideoError(int errorCode, String msg);

    void onVideoStop();

    void onVideoClicked();
}
