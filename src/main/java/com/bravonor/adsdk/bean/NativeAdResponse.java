package com.bravonor.adsdk.bean;

import android.view.View;

import java.util.List;

/**
 * A native ad whose parts the app lays out itself.
 */
public interface NativeAdResponse {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getPicUrl();

    List<String> getPicUrls();

    String getKjAdLogo();

    View getView();

    void handleClick(View view);

    void recordImpression(View view);
}
