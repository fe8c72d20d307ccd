/*
 * Reporting sink for unified native show, click and error events. Each event carries a platform,
 * code id, message and error code, and error adds two identifiers.
 */
package com.bravonor.adsdk.Interface;

public interface NativeUnifiedListener {
    void show(String platform, String codeId, String errorMsg, String errorCode);

    void click(String platform, String codeId, String errorMsg, String errorCode);

    void error(String platform, String codeId, String errorMsg, String errorCode, String advId, int appId);

}
