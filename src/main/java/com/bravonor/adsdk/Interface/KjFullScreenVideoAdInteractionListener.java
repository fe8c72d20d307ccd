/*
 * Full-screen video ad callbacks for load, caching, display, click, skip, completion, close and
 * failure.
 */
package com.bravonor.adsdk.Interface;

public interface KjFullScreenVideoAdInteractionListener {

    public void onAdShow();

    public void onAdVideoClick();

    public void onAdClose();

    public void onVideoComplete();

    public void onSkippedVideo();

    public void onAdLoadSuccess();
    public void onFullVideooCached();
    public void onFailed(String msg);

}
