/*
 * Loads a Baidu interstitial as soon as it is constructed. loadAd registers the app id, creates an
 * InterstitialAd kept in a field, attaches a listener and starts the load. The listener sends each
 * event to the app-facing listener and to adStateListener, which reports it under the "inScreen"
 * type. On readiness, the loaded ad object also goes to interstitialListener.readyShow. As in the
 * other Baidu wrappers, a failure reaches the app only when spareType is the empty string.
 */
package com.bravonor.adsdk.BDAd;

import android.app.Activity;

import com.baidu.mobads.AdView;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.InterstitialListener;
import com.bravonor.adsdk.Interface.KjInterstitialADListener;

public class BdInterstitialAd {
    private Activity mActivity;
    private String bdAppId;
    InterstitialAd interstitialAd;
    String spareType;
    KjInterstitialADListener listener;
    String adZoneId;
    InterstitialListener interstitialListener;
    AdStateListener adStateListener;
    int errorTime;

    public BdInterstitialAd(Activity context, KjInterstitialADListener listener, String bdAppId, String adunitid, String spareType, InterstitialListener interstitialListener, AdStateListener adStateListener, int errorTime) {
        this.mActivity = context;
        this.listener = listener;
        this.bdAppId = bdAppId;
        this.adZoneId = adunitid;
        this.spareType = spareType;
        this.interstitialListener = interstitialListener;
        this.adStateListener = adStateListener;
        this.errorTime = errorTime;
        loadAd();
    }

    private void loadAd () {
        AdView.setAppSid(mActivity, bdAppId);
        interstitialAd = new InterstitialAd(mActivity, adZoneId);
        interstitialAd.setListener(new InterstitialAdListener() {

            @Override
            public void onAdReady() {
                listener.onAdLoadComplete();
                listener.onAdReady();
                // This is the only place the ad object leaves the class; nothing here calls show
                // on it.
                interstitialListener.readyShow(true,interstitialAd,"bd");
            }

            @Override
            public void onAdPresent() {
                listener.onAdShow();
                adStateListener.show("bd",adZoneId,"inScreen");
            }

            @Override
            public void onAdFailed(String reason) {
                if ("".equals(spareType)) {
                    listener.onFailed(reason);
                }
                // Every failure is reported with errorTime as given to the constructor; nothing in
                // this class changes it.
                adStateListener.error("bd",reason,spareType,adZoneId,"",errorTime);
            }

            @Override
            public void onAdDismissed() {
                listener.onAdDismiss();
            }

            @Override
            public void onAdClick(InterstitialAd ad) {
                listener.onAdClick();
                adStateListener.click("bd", adZoneId,"inScreen");
            }
        });
        // The listener is attached before the load starts, so callbacks from this load reach it.
        interstitialAd.loadAd();
    }

}
