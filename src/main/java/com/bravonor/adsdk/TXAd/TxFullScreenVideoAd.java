/*
 * Loads a full-screen interstitial video on construction through txFullScreenVideo, which also
 * replaces any earlier ad this object holds. The class is itself the SDK media listener: it
 * forwards completion and playback errors to the app and logs the other video stages under
 * "ADstate". Ad callbacks go to the app's KjFullScreenVideoAdInteractionListener and are reported
 * to a RewardStateListener under the "tx" tag with the "fullscreenvideo" type. When an ad is
 * received, readyShow hands over the ad object itself so it can be shown later.
 */
package com.bravonor.adsdk.TXAd;

import android.app.Activity;
import android.util.Log;

import com.bravonor.adsdk.Interface.KjFullScreenVideoAdInteractionListener;
import com.bravonor.adsdk.Interface.RewardStateListener;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

public class TxFullScreenVideoAd implements UnifiedInterstitialMediaListener {
    private Activity mActivity;
    private String txAppId;
    private String adZoneId;
    UnifiedInterstitialAD interstitialAD;
    KjFullScreenVideoAdInteractionListener kjFullScreenVideoAdInteractionListener;
    RewardStateListener rewardStateListener;
    String spareType;
    int errorTime;
    public TxFullScreenVideoAd(Activity mActivity, String txAppId, String adZoneId,KjFullScreenVideoAdInteractionListener kjFullScreenVideoAdInteractionListener,RewardStateListener rewardStateListener, String spareType, int errorTime){
        this.mActivity=mActivity;
        this.txAppId=txAppId;
        this.adZoneId=adZoneId;
        this.kjFullScreenVideoAdInteractionListener=kjFullScreenVideoAdInteractionListener;
        this.rewardStateListener=rewardStateListener;
        this.spareType=spareType;
        this.errorTime=errorTime;
        txFullScreenVideo(txAppId,adZoneId);
    }
    /**
     * Only completion and errors are passed to the app; the other video stages are just logged.
     */
    @Override
    public void onVideoComplete() {
       kjFullScreenVideoAdInteractionListener.onVideoComplete();
    }

    @Override
    public void onVideoInit() {
        Log.i("ADstate","init");
    }

    @Override
    public void onVideoLoading() {
        Log.i("ADstate","loading");
    }

    @Override
    public void onVideoReady(long l) {
        Log.i("ADstate","ready:"+l);
    }

    @Override
    public void onVideoStart() {
        Log.i("ADstate","start");
    }

    @Override
    public void onVideoPause() {
        Log.i("ADstate","pause");
    }

    @Override
    public void onVideoError(AdError error) {
        // A playback error reaches the app; no spare platform is loaded while the ad shows.
        kjFullScreenVideoAdInteractionListener.onFailed(error.getErrorMsg());

    }

    @Override
    public void onVideoPageOpen() {

    }

    @Override
    public void onVideoPageClose() {

    }
    /**
     * Requires interstitialAD to exist already. txFullScreenVideo calls this after creating the ad
     * and before loadFullScreenAD, so the options apply to this load.
     */
    public void setVideoOption(){
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayMuted(true)
                .setAutoPlayPolicy(1)
                .build();
        interstitialAD.setVideoOption(videoOption);
        interstitialAD.setVideoPlayPolicy(1);
    }
    /**
     * Closes and destroys any existing ad before creating a new one, so the object holds at most
     * one live ad. On the constructor's call the field is still null, so this step is skipped.
     */
    public void txFullScreenVideo(String txAppId, final String adZoneId){

        if (interstitialAD!=null){
            interstitialAD.close();
            interstitialAD.destroy();
            interstitialAD=null;
        }
        // This constructor also takes txAppId, unlike the one used by TxInterstitialAd.
        interstitialAD=new UnifiedInterstitialAD(mActivity, txAppId, adZoneId, new UnifiedInterstitialADListener() {

            @Override
            public void onADOpened() {
                kjFullScreenVideoAdInteractionListener.onAdShow();
                rewardStateListener.show("tx",adZoneId,"fullscreenvideo");
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClosed() {
                kjFullScreenVideoAdInteractionListener.onAdClose();
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADReceive() {
                kjFullScreenVideoAdInteractionListener.onAdLoadSuccess();
                // The callback reads the interstitialAD field when it runs, so the object handed
                // over is whichever ad the field holds at that moment.
                rewardStateListener.readyShow(true,interstitialAD,"tx");
            }

            @Override
            public void onVideoCached() {
                kjFullScreenVideoAdInteractionListener.onFullVideooCached();
            }

            @Override
            public void onNoAD(AdError error) {
                // Follows the same rule as the other formats: the app hears of the failure only
                // when spareType is empty, and the error is always reported along with spareType
                // and errorTime.
                if ("".equals(spareType)){
                    kjFullScreenVideoAdInteractionListener.onFailed(error.getErrorMsg());
                }
                rewardStateListener.error("tx",error.getErrorMsg(),spareType,adZoneId,error.getErrorCode()+"",errorTime);
            }
            @Override
            public void onADClicked() {
                kjFullScreenVideoAdInteractionListener.onAdVideoClick();
                rewardStateListener.click("tx",adZoneId,"fullscreenvideo");
            }
        });
        setVideoOption();
        // Registering this class as the media listener is what routes onVideoComplete and
        // onVideoError to the app.
        interstitialAD.setMediaListener(this);
        interstitialAD.loadFullScreenAD();

    }
}
