/*
 * Maps a TT draw ad's video events onto the caller's DrawAdInteractionListener; load, progress and
 * click-retry events are dropped.
 */
package com.bravonor.adsdk.TTAd;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bravonor.adsdk.Interface.DrawModelAd;

class TtDrawVideoAdapter implements TTNativeExpressAd.ExpressVideoAdListener {
    final DrawModelAd.DrawAdInteractionListener listener;

    TtDrawVideoAdapter(DrawModelAdData owner, DrawModelAd.DrawAdInteractionListener listener) {
        this.listener = listener;
    }


    @Override
    public void onVideoLoad() {


    }

    @Override
    public void onVideoAdStartPlay() {
        // Start, pause, continue and complete pass straight through to the matching callbacks.
        listener.onVideoPlayStart();
    }

    @Override
    public void onVideoAdPaused() {
        listener.onVideoPlayPause();
    }

    @Override
    public void onVideoAdContinuePlay() {
        listener.onVideoAdContinuePlay();
    }

    @Override
    public void onProgressUpdate(long l, long l1) {

    }

    @Override
    public void onVideoAdComplete() {
        listener.onVideoAdComplete();
    }

    @Override
    public void onVideoError(int i, int i1) {
        // Both error integers are discarded, so the caller only learns that playback failed.
        listener.onVideoPlayError();
    }

    @Override
    public void onClickRetry() {

    }
}
