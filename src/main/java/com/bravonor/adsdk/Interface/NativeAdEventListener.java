/*
 * Native ad event callbacks for an error code and message, exposure, click and status change.
 */
package com.bravonor.adsdk.Interface;

public interface NativeAdEventListener {

    void onADError(int errorCode, String msg);

    void onADExposed();

    void onADClicked();

    void onADStatusChanged();
}
