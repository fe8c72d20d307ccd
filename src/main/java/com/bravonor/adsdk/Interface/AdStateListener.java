/*
 * Callback contract for reporting an ad's errors, shows and clicks, each tagged with a platform
 * string.
 */
package com.bravonor.adsdk.Interface;

public interface AdStateListener {
    void error(String platform, String errorMsg, String errorCode, String codeId, String manufacturer, int devicesStatus);

    void show(String platform, String advId, String appId);

    void click(String platform, String advId, String appId);
}
