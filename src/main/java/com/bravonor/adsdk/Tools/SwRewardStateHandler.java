/*
 * Forwards sw rewarded-video loader callbacks to its KjRewardVideoADSw owner. show and click
 * become event reports and readyShow is ignored. error sends an exception report and then loads
 * the owner's spare network.
 */
package com.bravonor.adsdk.Tools;

import com.bravonor.adsdk.Interface.RewardStateListener;
import com.bravonor.adsdk.Utils.CryptoUtils;
import com.bravonor.adsdk.Utils.ParamBuilder;
import com.bravonor.adsdk.request.AdRequester;

class SwRewardStateHandler implements RewardStateListener {
    final KjRewardVideoADSw owner;
    SwRewardStateHandler(KjRewardVideoADSw rewardVideoAD) {
        this.owner = rewardVideoAD;
    }

    @Override
    public void show(String str, String codeZoneId, String price) {
        owner.reportEvent("show", str,owner.posId,0,"0",codeZoneId,price);
    }

    @Override
    public void click(String str, String codeZoneId, String price) {
        owner.reportEvent("click", str,owner.posId,0,"0",codeZoneId,price);
    }

    @Override
    public void readyShow(boolean isCache, Object obj, String str) {

    }

    @Override
    public void error(String source, String error, String spareType, String codeZoneId, String price, int retryIndex) {
        AdRequester.reportException(owner.activity
                , CryptoUtils.encrypt
                        (ParamBuilder.buildExceptionParams(owner.activity, "exception",owner.posId,source,error,codeZoneId,price,owner.uuid,retryIndex))
                , owner);
        // The retryIndex passed on is the parameter, so the spare load gets the failed attempt's
        // number plus one. The owner's counter is incremented separately.
        if (owner.switchData!=null){
            owner.retryIndex ++;
            owner.loadAd(spareType,source,"",owner.switchData.getSpareAppID(),owner.switchData.getSpareCodeZoneId(),retryIndex + 1);
        }
    }
}
