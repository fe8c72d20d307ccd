/*
 * Load result callback: a list of unified native ad data, or an error code and message.
 */
package com.bravonor.adsdk.Interface;

import java.util.List;

public interface NativeUnifiedLinstener {
    void onADLoaded(List<NativeUnifiedAdData> list);

    void onNoAD(int errCode, String msg);
}
