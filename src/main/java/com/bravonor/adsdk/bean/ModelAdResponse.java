package com.bravonor.adsdk.bean;

import android.view.View;

/**
 * A native ad that comes as a ready view.
 */
public interface ModelAdResponse {
    View getView();

    void recordImpression();

    void recordImpression(View view);
}
