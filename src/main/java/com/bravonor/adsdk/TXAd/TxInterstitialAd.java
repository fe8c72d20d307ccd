/*
 * Creates and loads one interstitial ad as soon as it is constructed. SDK callbacks are forwarded
 * to the app's KjInterstitialADListener and reported to an AdStateListener under the "tx" tag with
 * the "inScreen" type. On receipt, the ad object goes to an InterstitialListener through readyShow
 * so it can be shown later. The time from the start of the load until exposure is logged.
 */
package com.bravonor.adsdk.TXAd;

import android.app.Activity;
import android.util.Log;

import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.InterstitialListener;
import com.bravonor.adsdk.Interface.KjInterstitialADListener;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

public class TxInterstitialAd {

    private Activity mActivity;
    private String txAppId;
    KjInterstitialADListener listener;
    UnifiedInterstitialAD interstitialAd;
    String adZoneId;
    InterstitialListener interstitialListener;
    AdStateListener adStateListener;
    String spareType;
    int errorTime;
    public TxInterstitialAd(Activity mActivity, String txAppId, String adZoneId, String spareType, KjInterstitialADListener listener, InterstitialListener interstitialListener, AdStateListener adStateListener, int errorTime) {
        this.mActivity=mActivity;
        this.txAppId=txAppId;
        this.adZoneId=adZoneId;
        this.spareType=spareType;
        this.listener=listener;
        this.interstitialListener=interstitialListener;
        this.adStateListener=adStateListener;
        this.errorTime=errorTime;
        loadAd();
    }

/**
 * Set when loadAd starts. If the load starts at 1000 ms and the ad is exposed at 3500 ms, the log
 * shows 2500.
 */
long start_time;
    private void loadAd(){
        start_time=System.currentTimeMillis();
        interstitialAd = new UnifiedInterstitialAD(mActivity, adZoneId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {

                listener.onAdLoadComplete();
                // The app is told the load finished before the ad object is handed to
                // interstitialListener for showing.
                interstitialListener.readyShow(true,interstitialAd,"tx");
            }

            @Override
            public void onVideoCached() {

            }


            @Override
            public void onNoAD(AdError adError) {
                // An empty spareType lets the failure reach the app; in every case the error goes
                // to adStateListener with spareType and errorTime.
                if ("".equals(spareType)){
                    listener.onFailed(adError.getErrorMsg());
                }
                adStateListener.error("tx",adError.getErrorMsg(),spareType,adZoneId,adError.getErrorCode()+"",errorTime);
            }

            @Override
            public void onADExposure() {
                // The elapsed time covers the whole span from the start of loadAd to exposure,
                // including any delay before the ad was shown.
                Log.i("interface_time","interstitial_getAD_TX："+(System.currentTimeMillis()-start_time));
                listener.onAdShow();
                adStateListener.show("tx",adZoneId,"inScreen");
            }

            @Override
            public void onADClosed() {
                listener.onAdDismiss();
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADClicked() {
                listener.onAdClick();
                adStateListener.click("tx",adZoneId,"inScreen");
            }
        });

            // The video options are set after the ad is created and before loadAD, so they apply
            // to this load.
            VideoOption videoOption =new VideoOption.Builder()
                    .setAutoPlayPolicy(0)
                    .build();
            interstitialAd.setVideoOption(videoOption);
            interstitialAd.setVideoPlayPolicy(1);
            interstitialAd.loadAD();

    }

}
