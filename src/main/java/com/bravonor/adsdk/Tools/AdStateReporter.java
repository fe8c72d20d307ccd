/*
 * Forwards interstitial click and show callbacks to the owning KjInterstitialAd as encrypted event
 * reports, and turns an error into an encrypted exception report followed by a fallback load.
 */
package com.bravonor.adsdk.Tools;

import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Utils.CryptoUtils;
import com.bravonor.adsdk.Utils.ParamBuilder;
import com.bravonor.adsdk.request.AdRequester;

class AdStateReporter implements AdStateListener {
    final KjInterstitialAd owner;

    AdStateReporter(KjInterstitialAd ad) {
        this.owner = ad;
    }

    @Override
    public void click(String clk, String extra, String sourceType) {
        owner.reportEvent("click", clk, owner.posId, 0, "0", extra, sourceType);
    }

    @Override
    public void show(String show, String extra, String sourceType) {
        owner.reportEvent("show", show, owner.posId, 0, "0", extra, sourceType);
    }

    @Override
    public void error(String reqType, String msg, String spare, String sourceType, String code, int requestStep) {
        String paramAd = ParamBuilder.buildExceptionParams(owner.activity, "exception", owner.posId, reqType, msg, sourceType, code, owner.uuid2, requestStep);
        String encodeParamAd = CryptoUtils.encrypt(paramAd);
        AdRequester.reportException(owner.activity, encodeParamAd, owner);

        if (owner.switchData != null) {
            owner.requestStep ++;
            // Falls back by passing spare as the platform and reqType as the source platform, with
            // the spare app ID and code zone. An empty spare only sets adPlatform to "" and loads
            // nothing. The step passed on is the caller's step plus one, so step 1 becomes 2.
            owner.loadAdPlatform(spare, reqType, "", owner.switchData.getSpareAppID(), owner.switchData.getSpareCodeZoneId(), requestStep + 1);
        }
        owner.spareType = "";
    }

}
