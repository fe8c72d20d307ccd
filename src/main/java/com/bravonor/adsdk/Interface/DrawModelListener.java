/*
 * Result callback for a draw-ad load: a message on failure, or the wrapped ads.
 */
package com.bravonor.adsdk.Interface;

import java.util.List;

public interface DrawModelListener {
    void onError(String msg);
    void onNativeDrawAdLoad(List<DrawModelAd> ad);
}
