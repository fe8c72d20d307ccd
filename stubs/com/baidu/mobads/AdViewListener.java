// Stand-in for the Baidu ad SDK (mobads): loads nothing and reports no fill to the listener.
package com.baidu.mobads;

import org.json.JSONObject;

public interface AdViewListener {
    void onAdReady(AdView view);

    void onAdShow(JSONObject info);

    void onAdClick(JSONObject info);

    void onAdFailed(String reason);

    void onAdSwitch();

    void onAdClose(JSONObject info);
}
