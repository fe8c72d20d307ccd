/*
 * Routes native ad events from the platform draw classes back to one BravonorDrawModelAd. Each
 * event becomes an encrypted report tagged with the slot's zone id and the ad object's uuid.
 */
package com.bravonor.adsdk.Tools;

import com.bravonor.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.Utils.CryptoUtils;
import com.bravonor.adsdk.Utils.ParamBuilder;
import com.bravonor.adsdk.request.AdRequester;

class NativeStateListener implements NativeListener   {
    final BravonorDrawModelAd drawModelAd;
    NativeStateListener(BravonorDrawModelAd ad){
        this.drawModelAd=ad;
    }

    @Override
    public void error(String appType, String errorMsg, String source_t, String errorCode) {
        // The request count is always sent as 0, as draw ads make a single attempt with no
        // fallback.
        AdRequester.reportException(drawModelAd.activity, CryptoUtils.encrypt(ParamBuilder.buildExceptionParams(drawModelAd.activity, "exception", drawModelAd.drawSlot.getAdZoneId(), appType, errorMsg, source_t, errorCode, drawModelAd.uuid,0)), drawModelAd);
    }

    @Override
    public void click(String appId, int type, String nativeAd,String clickX, String clickY, String downX,String downY) {
        // Clicks and shows go through requestAdData with the action name and the click and press
        // coordinates as given.
        drawModelAd.requestAdData("click", appId, drawModelAd.drawSlot.getAdZoneId(), type, nativeAd, clickX, clickY,downX,downY);
    }

    @Override
    public void show(String appId, int type, String nativeAd,String clickX, String clickY, String downX,String downY) {
        drawModelAd.requestAdData("show", appId, drawModelAd.drawSlot.getAdZoneId(), type, nativeAd, clickX, clickY,downX,downY);
    }
}
