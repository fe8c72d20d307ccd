// Stand-in for the ByteDance ad SDK (openadsdk): loads nothing and reports no fill to the listener.
// A loaded feed ad; none is ever delivered here.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface TTFeedAd extends TTNativeAd {
    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener);
}
