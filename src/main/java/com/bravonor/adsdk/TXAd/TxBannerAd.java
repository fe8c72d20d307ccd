/*
 * Loads one banner ad as soon as it is constructed, and hands the banner view to the app before
 * the load starts. SDK callbacks are forwarded to the app's BannerAdListener and reported to an
 * AdStateListener under the "tx" tag with the "banner" type. A failed load reaches the app only
 * when no spare type is configured.
 */
package com.bravonor.adsdk.TXAd;

import android.app.Activity;

import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.BannerAdListener;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

public class TxBannerAd {




    private UnifiedBannerView txBanner;
    private Activity mActivity;
    private String txAppId;
    BannerAdListener bannerAdListener;
    String adZoneId;
    AdStateListener bannerListener;
    String spareType;
    int errorTime;
    /**
     * The constructor starts the load itself, so every listener and ID has to be ready when the
     * object is created.
     */
    public TxBannerAd(Activity mActivity, String txAppId, String adZoneId, String spareType,BannerAdListener bannerAdListener,AdStateListener bannerListener, int errorTime){
        this.mActivity=mActivity;
        this.txAppId=txAppId;
        this.adZoneId=adZoneId;
        this.spareType=spareType;
        this.bannerAdListener=bannerAdListener;
        this.bannerListener=bannerListener;
        this.errorTime=errorTime;
        loadAd();
    }
    private void loadAd(){
        txBanner = new UnifiedBannerView(mActivity, adZoneId, new UnifiedBannerADListener() {
            @Override
            public void onADReceive() {



                bannerAdListener.onAdReady();

            }

            @Override
            public void onNoAD(AdError adError) {
                // An empty spareType means the app is told of the failure. Any other value keeps
                // the failure from the app, and the state listener gets the error either way,
                // together with spareType and errorTime.
                if ("".equals(spareType)){
                    bannerAdListener.onFailed(adError.getErrorMsg());
                }
                bannerListener.error("tx",adError.getErrorMsg(),spareType,adZoneId,adError.getErrorCode()+"",errorTime);
            }

            @Override
            public void onADOpenOverlay() {

            }

            @Override
            public void onADExposure() {
                bannerAdListener.onAdShow();
                // The show report carries the zone ID and type but no per-ad ID.
                bannerListener.show("tx",adZoneId,"banner");
            }

            @Override
            public void onADClosed() {
                bannerAdListener.onAdClose();
            }

            @Override
            public void onADClicked() {
                bannerAdListener.onAdClick();
                bannerListener.click("tx",adZoneId,"banner");
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADCloseOverlay() {

            }
        });
        txBanner.setRefresh(0);
        // The app receives the view before loadAD runs, so it can place the view in its layout;
        // onAdReady arrives later through onADReceive.
        bannerAdListener.AdView(txBanner);
        txBanner.loadAD();
    }

}
