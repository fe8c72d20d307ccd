/*
 * Contract for attaching a loaded ad view within a given context.
 */
package com.bravonor.adsdk.Interface;

import android.content.Context;
import android.view.View;

public interface AdViewAttacher {
  void attachView(Context context, View adView);
}
