/*
 * Platform-neutral handle to one draw-feed ad: its view, an interaction listener and destroy.
 * DrawModelAdData implements it for two ad SDKs, chosen by a type code.
 */
package com.bravonor.adsdk.Interface;

import android.view.View;

public interface DrawModelAd {
    View getExpressAdView();
    void setDrawAdInteractionListener(DrawModelAd.DrawAdInteractionListener listener);

    void destroy();

    //Draw模板信息流交互监听
    interface DrawAdInteractionListener {
        //广告主动点击回调
        void onAdClicked();
        //广告展示回调
        void onAdShow();
        //视频播放
        void onVideoAdComplete();
        void onVideoAdContinuePlay();
        void onVideoPlayPause();
        void onVideoPlayStart();
        void onVideoPlayError();

    }
}
