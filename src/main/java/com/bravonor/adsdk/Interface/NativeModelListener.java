/*
 * Native template ad callbacks: success with ad responses, an error, and show, click and close
 * events, with the ad view where one is given.
 */
package com.bravonor.adsdk.Interface;

import android.view.View;

import com.bravonor.adsdk.bean.ModelAdResponse;

import java.util.List;

public interface NativeModelListener {
    void reqSuccess(List<ModelAdResponse> adlist);

    void reqError(String msg);

    void onAdShow(View view);

    void onAdClick(View view);

    void onAdClose();
}
