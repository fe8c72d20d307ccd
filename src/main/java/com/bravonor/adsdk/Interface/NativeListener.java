/*
 * Reporting sink for native ad shows, clicks and errors. The draw adapters in this package call
 * show and click with a platform tag, a per-ad id and "NativeDraw".
 */
package com.bravonor.adsdk.Interface;

public interface NativeListener {

    void show(String platform, int manufacturer, String ddy, String appName, String appId, String nativeRequest,String requestId);

    void click(String platform, int manufacturer, String ddy, String appName, String appId, String nativeRequest, String requestId);

    void error(String platform, String errorMsg, String codeId, String errorCode);
}
