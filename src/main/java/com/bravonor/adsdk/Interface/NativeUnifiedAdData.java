package com.bravonor.adsdk.Interface;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

/**
 * A self-rendered native ad that the app binds to its own views.
 */
public interface NativeUnifiedAdData {
    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickableViews);

    void bindCTAViews(List<View> clickableViews);

    void bindMediaView(MediaView mediaView, VideoOption videoOption, NativeAdMediaListener mediaListener);

    void setNativeAdEventListener(NativeAdEventListener listener);

    void preloadVideo(videoPreloadListener listener);

    boolean equalsAdData(NativeUnifiedADData data);

    void destroy();

    void resume();

    int getAdPatternType();

    double getAppPrice();

    int getAppScore();

    int getAppStatus();

    String getCTAText();

    String getDesc();

    long getDownloadCount();

    int getECPM();

    String getECPMLevel();

    String getIconUrl();

    List<String> getImgList();

    String getImgUrl();

    int getPictureHeight();

    int getPictureWidth();

    int getProgress();

    String getTitle();

    int getVideoCurrentPosition();

    int getVideoDuration();

    boolean isAppAd();

    boolean isSkippable();

    void negativeFeedback();

    void onVideoADExposured(View view);

    void pauseVideo();

    void resumeVideo();

    void setVideoMute(boolean muted);

    void startVideo();

    void stopVideo();
}
