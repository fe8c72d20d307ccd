/*
 * Reports full-screen video clicks, shows and errors for the owning KjFullScreenVideoAd. It also
 * stores a ready ad object in the owner's field for its platform tag, which show() later reads by
 * adPlatform.
 */
package com.bravonor.adsdk.Tools;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bravonor.adsdk.Interface.RewardStateListener;
import com.bravonor.adsdk.Utils.CryptoUtils;
import com.bravonor.adsdk.Utils.ParamBuilder;
import com.bravonor.adsdk.request.AdRequester;
import com.kwad.sdk.api.KsFullScreenVideoAd;

class RewardStateReporter implements RewardStateListener {
    final KjFullScreenVideoAd owner;

    RewardStateReporter(KjFullScreenVideoAd video) {
        this.owner = video;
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
        // The exception report carries the owner's uuid, which is set from the switch reply or
        // freshly generated on a switch failure.
        String paramAd = ParamBuilder.buildExceptionParams(owner.activity, "exception", owner.posId, reqType, msg, sourceType, code, owner.uuid, requestStep);
        String encodeParamAd = CryptoUtils.encrypt(paramAd);
        AdRequester.reportException(owner.activity, encodeParamAd, owner);
        if (owner.switchData != null) {
            String tmp = spare;
            owner.requestStep ++;
            // Retries with spare as the platform and reqType as the source platform, so
            // loadAdPlatform skips SDK init when reqType names that platform. The step passed on
            // is the caller's plus one, so step 1 becomes 2.
            owner.loadAdPlatform(tmp, reqType, "", owner.switchData.getSpareAppID(), owner.switchData.getSpareCodeZoneId(), requestStep + 1);
        }
        owner.pendingSpareCode = "";
    }

    @Override
    public void readyShow(boolean readyShow, Object data, String sourceType) {
        if (readyShow) {
            if ("tt".equals(sourceType)) {
                owner.ttVideoAd = (TTFullScreenVideoAd) data;
            } else if ("ks".equals(sourceType)) {
                owner.ksVideoAd = (KsFullScreenVideoAd) data;
            }
        }
    }

}
