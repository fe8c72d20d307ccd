/*
 * Wraps one native ad object from the com.qq.e SDK behind the app's NativeUnifiedAdData interface,
 * and forwards nearly every getter and control call unchanged to that wrapped object.
 * bindMediaView and setNativeAdEventListener register SDK listeners that turn each AdError into a
 * code/message pair before passing events on to the app's listeners. Click, exposure and error
 * events are also reported to a NativeUnifiedListener under the "tx" tag. setListener must
 * therefore be called before any of those events arrive, and native_uuid is sent with whatever
 * value it holds when the event fires.
 */
package com.bravonor.adsdk.TXAd;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bravonor.adsdk.Interface.NativeAdEventListener;
import com.bravonor.adsdk.Interface.NativeAdMediaListener;
import com.bravonor.adsdk.Interface.NativeUnifiedAdData;
import com.bravonor.adsdk.Interface.NativeUnifiedListener;
import com.bravonor.adsdk.Interface.videoPreloadListener;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.VideoPreloadListener;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeUnifiedData implements NativeUnifiedAdData {

    /**
     * The SDK ad that every method delegates to, so calling destroy here ends the wrapper's
     * usefulness as well.
     */
    private NativeUnifiedADData nativeUnifiedADData;
    /**
     * codeZoneID and errorIndex are fixed at construction and are read only when building reports
     * for nativeADUnifiedListener.
     */
    String codeZoneID;
    int errorIndex;
     /**
      * Stays null until setNative_uuid is called, and is read only when a click or exposure is
      * reported.
      */
     String native_uuid;
    public NativeUnifiedData(NativeUnifiedADData nativeUnifiedADData,String codeZoneID,int errorIndex) {
        this.nativeUnifiedADData=nativeUnifiedADData;
        this.codeZoneID=codeZoneID;
        this.errorIndex=errorIndex;
    }


    @Override
    public void bindAdToView(Context context, NativeAdContainer nativeAdContainer, FrameLayout.LayoutParams layoutParams, List<View> clickableViews) {
        nativeUnifiedADData.bindAdToView(context,nativeAdContainer,layoutParams,clickableViews);
    }

    @Override
    public void bindCTAViews(List<View> clickableViews) {
        nativeUnifiedADData.bindCTAViews(clickableViews);
    }

/**
 * Keeps only the most recent media listener. Every SDK adapter created by bindMediaView reads this
 * field when its callback runs, so calling bindMediaView a second time sends the events of the
 * first binding to the new listener too.
 */
NativeAdMediaListener listener;
    @Override
    public void bindMediaView(MediaView mediaView, VideoOption videoOption, NativeAdMediaListener mediaListener) {
        this.listener=mediaListener;
        // A new adapter is registered on each call, and each of its callbacks forwards to the
        // current value of listener.
        nativeUnifiedADData.bindMediaView(mediaView, videoOption, new NativeADMediaListener() {
            @Override
            public void onVideoClicked() {
                listener.onVideoClicked();
            }

            @Override
            public void onVideoCompleted() {
                listener.onVideoCompleted();
            }

            @Override
            public void onVideoError(AdError adError) {
                // The SDK error is split into its code and message, so the app's listener never
                // receives the SDK's AdError type.
                listener.onVideoError(adError.getErrorCode(),adError.getErrorMsg());
            }

            @Override
            public void onVideoInit() {
                listener.onVideoInit();
            }

            @Override
            public void onVideoLoaded(int i) {
                listener.onVideoLoaded(i);
            }

            @Override
            public void onVideoLoading() {
                listener.onVideoLoading();
            }

            @Override
            public void onVideoPause() {
                listener.onVideoPause();
            }

            @Override
            public void onVideoReady() {
                listener.onVideoReady();
            }

            @Override
            public void onVideoResume() {
                listener.onVideoResume();
            }

            @Override
            public void onVideoStart() {
                listener.onVideoStart();
            }

            @Override
            public void onVideoStop() {
                listener.onVideoStop();
            }
        });
    }

    @Override
    public void destroy() {
        nativeUnifiedADData.destroy();
    }

    @Override
    public boolean equalsAdData(NativeUnifiedADData nativeUnifiedADData) {
        // Compares the wrapped object with a raw SDK object using that object's equals method; it
        // does not compare two wrappers.
        return this.nativeUnifiedADData.equals(nativeUnifiedADData);
    }

    @Override
    public int getAdPatternType() {
        return nativeUnifiedADData.getAdPatternType();

    }

    @Override
    public double getAppPrice() {
        return nativeUnifiedADData.getAppPrice();
    }

    @Override
    public int getAppScore() {
        return nativeUnifiedADData.getAppScore();
    }

    @Override
    public int getAppStatus() {
        return nativeUnifiedADData.getAppStatus();
    }

    @Override
    public String getCTAText() {
        return nativeUnifiedADData.getCTAText();
    }

    @Override
    public String getDesc() {
        return nativeUnifiedADData.getDesc();
    }

    @Override
    public long getDownloadCount() {
        return nativeUnifiedADData.getDownloadCount();
    }

    @Override
    public int getECPM() {
        return nativeUnifiedADData.getECPM();
    }

    @Override
    public String getECPMLevel() {
        return nativeUnifiedADData.getECPMLevel();
    }

    @Override
    public String getIconUrl() {
        return nativeUnifiedADData.getIconUrl();
    }

    @Override
    public List<String> getImgList() {
        return nativeUnifiedADData.getImgList();
    }

    @Override
    public String getImgUrl() {
        return nativeUnifiedADData.getImgUrl();
    }



    @Override
    public int getPictureHeight() {
        return nativeUnifiedADData.getPictureHeight();
    }

    @Override
    public int getPictureWidth() {
        return nativeUnifiedADData.getPictureWidth();
    }

    @Override
    public int getProgress() {
        return nativeUnifiedADData.getProgress();
    }

    @Override
    public String getTitle() {
        return nativeUnifiedADData.getTitle();
    }

    @Override
    public int getVideoCurrentPosition() {
        return nativeUnifiedADData.getVideoCurrentPosition();
    }

    @Override
    public int getVideoDuration() {
        return nativeUnifiedADData.getVideoDuration();
    }

    @Override
    public boolean isAppAd() {
        return nativeUnifiedADData.isAppAd();
    }

    @Override
    public boolean isSkippable() {
        return nativeUnifiedADData.isSkippable();
    }

    @Override
    public void negativeFeedback() {
        nativeUnifiedADData.negativeFeedback();
    }

    @Override
    public void onVideoADExposured(View view) {
        nativeUnifiedADData.onVideoADExposured(view);
    }

    @Override
    public void pauseVideo() {
        nativeUnifiedADData.pauseVideo();
    }

    @Override
    public void preloadVideo(videoPreloadListener listener) {
        // Unlike bindMediaView, this adapter captures the listener parameter directly, so each
        // preload reports to the listener passed for that preload.
        nativeUnifiedADData.preloadVideo(new VideoPreloadListener() {
            @Override
            public void onVideoCacheFailed(int i, String s) {
                listener.onVideoCacheFailed(i,s);
            }

            @Override
            public void onVideoCached() {
                listener.onVideoCached();
            }
        });
    }

    @Override
    public void resume() {
        nativeUnifiedADData.resume();
    }

    @Override
    public void resumeVideo() {
        nativeUnifiedADData.resumeVideo();
    }

    @Override
    public void setVideoMute(boolean muted) {
        nativeUnifiedADData.setVideoMute(muted);
    }

    @Override
    public void startVideo() {
        nativeUnifiedADData.startVideo();
    }

    @Override
    public void stopVideo() {
        nativeUnifiedADData.stopVideo();
    }

    /**
     * Assigned only through setListener and used only inside the event adapter below.
     */
    NativeUnifiedListener nativeADUnifiedListener;
    NativeAdEventListener adEventListener;
    @Override
    public void setNativeAdEventListener(NativeAdEventListener adEventListener) {
        this.adEventListener=adEventListener;
        // Each SDK event goes to the app's listener first and is reported afterwards.
        // onADStatusChanged is passed on but never reported.
        nativeUnifiedADData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADClicked() {
                NativeUnifiedData.this.adEventListener.onADClicked();
                // A click is reported with the "xxl" type and the native_uuid held at click time.
                nativeADUnifiedListener.click("tx",codeZoneID,"xxl",native_uuid);
            }

            @Override
            public void onADError(AdError adError) {
                NativeUnifiedData.this.adEventListener.onADError(adError.getErrorCode(),adError.getErrorMsg());
                // An error is reported with an empty spare type and the constructor's errorIndex.
                // The numeric code becomes a string by concatenation, so code 102 is sent as
                // "102".
                nativeADUnifiedListener.error("tx",adError.getErrorMsg(),"",codeZoneID,adError.getErrorCode()+"",errorIndex);
            }

            @Override
            public void onADExposed() {
                NativeUnifiedData.this.adEventListener.onADExposed();
                // An exposure is reported with the same "xxl" type and native_uuid as a click.
                nativeADUnifiedListener.show("tx",codeZoneID,"xxl",native_uuid);
            }

            @Override
            public void onADStatusChanged() {
                NativeUnifiedData.this.adEventListener.onADStatusChanged();
            }
        });
    }
    public String getNative_uuid() {
        return native_uuid;
    }

    public void setNative_uuid(String native_uuid) {
        this.native_uuid = native_uuid;
    }

    /**
     * Must be called before any click, error or exposure event, because the event adapter calls
     * this listener without a check.
     */
    public void setListener(NativeUnifiedListener nativeADUnifiedListener){
        this.nativeADUnifiedListener=nativeADUnifiedListener;
    }
}
