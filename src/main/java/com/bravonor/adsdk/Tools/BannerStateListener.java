/*
 * Turns banner events from one Banner into reports and actions. Clicks and shows become event
 * reports. In-house clicks start a download or open AppActivity. Errors become exception reports
 * that may start one fallback load on the spare platform.
 */
package com.bravonor.adsdk.Tools;

import android.content.Intent;
import android.util.Log;

import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Utils.download;
import com.bravonor.adsdk.Utils.CryptoUtils;
import com.bravonor.adsdk.Utils.ParamBuilder;
import com.bravonor.adsdk.activity.AppActivity;
import com.bravonor.adsdk.bean.FileInfo;
import com.bravonor.adsdk.request.AdRequester;

class BannerStateListener implements AdStateListener {
    final Banner banner;

    BannerStateListener(Banner banner) {
        this.banner = banner;
    }

    @Override
    public void click(String appType, String extra, String adType)  {
        if (appType == null) {
            return;
        }
        if ("kj".equals(appType)) {
            // In-house clicks send the ad id and the ad's uuid. When downApp is "1" the click URL
            // is downloaded; otherwise it opens in AppActivity with the ad title.
            banner.requestAdData("click", "kj", banner.adPosition, banner.adResponse.getAdId(), banner.adResponse.getUuid(), extra, adType);
            if ("1".equals(banner.adResponse.isDownApp())) {
                FileInfo fileInfo = new FileInfo(banner.adResponse.getAdId(),banner.adResponse.getClickUrl(), banner.adResponse.getAppName(), 0L, 0L,banner.adResponse.getTargetPack());
                download.down(banner.activity, fileInfo);
            } else {
                Intent intent = new Intent(banner.activity, AppActivity.class);
                intent.putExtra("bravonor_adUrl", banner.adResponse.getClickUrl());
                intent.putExtra("bravonor_adTitle", banner.adResponse.getTitle());
                banner.activity.startActivity(intent);
            }
        } else {
            banner.requestAdData("click", appType, banner.adPosition, 0, "", extra, adType);
        }
    }

    @Override
    public void error(String appType, String errorMsg, String spareType, String source_t, String errorCode,int requestCount) {
        AdRequester.reportException(banner.activity, CryptoUtils.encrypt(ParamBuilder.buildExceptionParams(banner.activity, "exception", banner.adPosition, appType, errorMsg, source_t, errorCode, banner.uuid, requestCount)), banner);
        // Falls back only when a switch reply exists and a spare type is still pending. The spare
        // loads with an empty spare type, so it gets no further fallback. source_t carries the
        // failed platform: tt failing with spare tx still initialises the tx SDK, since "tt"
        // differs from "tx".
        if (banner.switchData != null && !"".equals(banner.spareType)) {
            if (!"tt".equals(banner.spareType)) {
                Banner.setTtLeftAndRightSpaceW(0);
            }
            banner.retryCount++;
            // fall back to the spare platform
            banner.loadPlatformAd(spareType, appType, "", banner.switchData.getSpareAppID(), banner.switchData.getSpareCodeZoneId(),requestCount+1);
        }else {
            Banner.setTtLeftAndRightSpaceW(0);
        }
        // Clearing spareType means a later error will not retry again, and failures now reach the
        // host directly.
        banner.spareType = "";
    }

    @Override
    public void show(String appType, String extra, String adType) {
        if (appType == null) {
            return;
        }
        if ("kj".equals(appType)) {
            Log.i("state_banner", "show1" + banner.isViewVisible(banner.bannerAd));
            Log.i("state_banner", "show2");
            banner.requestAdData("show", "kj", banner.adPosition, banner.adResponse.getAdId(), banner.adResponse.getUuid(), extra, adType);
        } else {
            banner.requestAdData("show", appType, banner.adPosition, 0, "", extra, adType);
        }
    }

}
