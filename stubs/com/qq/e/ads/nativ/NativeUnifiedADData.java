// Stand-in for the Tencent ad SDK (GDT): loads nothing and reports no fill to the listener.
// A loaded native ad; none is ever delivered here.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

public interface NativeUnifiedADData {
    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickableViews);

    void bindCTAViews(List<View> views);

    void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener);

    void setNativeAdEventListener(NativeADEventListener listener);

    void preloadVideo(VideoPreloadListener listener);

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

    void setVideoMute(boolean mute);

    void startVideo();

    void stopVideo();
}
