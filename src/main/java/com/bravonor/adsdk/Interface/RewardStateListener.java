/*
 * Reporting sink for rewarded ad errors, shows and clicks, plus a readiness callback that passes
 * an opaque ad object and a code id.
 */
package com.bravonor.adsdk.Interface;

public interface RewardStateListener {
    void error(String platform, String errorMsg, String errorCode, String errorCodeId, String adId, int appId);

    void show(String platform, String codeId, String adId);

    void click(String platform, String codeId, String adId);

    void readyShow(boolean ready, Object openAd, String codeId);
}
