/*
 * Result callback for a native ad request: a list of responses or an error message.
 */
package com.bravonor.adsdk.Interface;

import com.bravonor.adsdk.bean.NativeAdResponse;

import java.util.List;

public interface NativeAdListener {

    void reqSuccess(List<NativeAdResponse> list);

    void reqError(String msg);
}
