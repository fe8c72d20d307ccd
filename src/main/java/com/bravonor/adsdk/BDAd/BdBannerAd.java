/*
 * Wraps a Baidu banner ad. The constructor stores the app id, zone id and both listeners, then
 * calls loadAd at once. loadAd registers the app id, builds an AdView, attaches callbacks and
 * hands the view out through bannerAdListener.AdView. Each callback goes to bannerAdListener for
 * the app and to bannerListener for reporting, tagged with "bd", the zone id and "banner". A
 * failure reaches the app only when spareType is the empty string, but the reporter gets every
 * failure along with spareType and errorTime.
 */
package com.bravonor.adsdk.BDAd;

import android.app.Activity;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.BannerAdListener;

import org.json.JSONObject;

public class BdBannerAd {

    private Activity mActivity;
    private String bdAppId;
    String adZoneId;
    BannerAdListener bannerAdListener;
    String spareType;
    AdStateListener bannerListener;
    int errorTime;

    public BdBannerAd(Activity context, String adunitid, String bdAppId, String spareType, BannerAdListener bannerAdListener, AdStateListener bannerListener, int errorTime) {
        this.mActivity = context;
        this.adZoneId = adunitid;
        this.bdAppId = bdAppId;
        this.spareType = spareType;
        this.bannerAdListener = bannerAdListener;
        this.bannerListener = bannerListener;
        this.errorTime = errorTime;
        loadAd();
    }

    private void loadAd() {
        AdView.setAppSid(mActivity, bdAppId);
        AdView view = new AdView(mActivity, adZoneId);
        view.setListener(new AdViewListener() {

            @Override
            public void onAdSwitch() {}

            @Override
            public void onAdShow(JSONObject info) {
                bannerAdListener.onAdShow();
                bannerListener.show("bd", adZoneId,"banner");
            }

            @Override
            public void onAdReady(AdView adView) {
                bannerAdListener.onAdReady();
            }

            @Override
            public void onAdFailed(String reason) {
                // A null spareType also fails this test, so in that case the error goes only to
                // the reporting listener.
                if ("".equals(spareType)) {
                    bannerAdListener.onFailed(reason);
                }
                bannerListener.error("bd", reason,spareType,adZoneId,"",errorTime);
            }

            @Override
            public void onAdClose(JSONObject info) {
                bannerAdListener.onAdClose();
                // The view is destroyed after the close has been forwarded, so it must not be
                // reused after this point.
                view.destroy();
            }

            @Override
            public void onAdClick(JSONObject info) {
                bannerAdListener.onAdClick();
                bannerListener.click("bd", adZoneId,"banner");
            }

        });
        // Nothing here adds the view to a layout; it is only passed to bannerAdListener.AdView,
        // once its listener is in place.
        bannerAdListener.AdView(view);
    }
}
