/*
 * Tracks exposure for a template ad view that wraps a NativeElementData, and reports one
 * self-served exposure through nativeListener once the view's full height is visible. Each
 * recordImpression(View) call replaces the pre-draw listener from the previous call. isFirst stops
 * further reports after the first one.
 */
package com.bravonor.adsdk.bean;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.bravonor.adsdk.Interface.NativeListener;

public class NativeModelData implements ModelAdResponse {
    /**
     * Never reset, so each instance reports at most one exposure.
     */
    boolean isFirst = false;
    NativeListener nativeListener;
    NativeElementData nativeResponse;
    String nativeUuid;
    String switchAd;

    public void setNativeResponse(NativeElementData nativeResponse) {
        this.nativeResponse = nativeResponse;
    }

    public void setNativeUuid(String nativeUuid) {
        this.nativeUuid = nativeUuid;
    }

    public String getNativeUuid() {
        return nativeUuid;
    }

    private View view;
    private View preDrawView;
    private ViewTreeObserver.OnPreDrawListener preDrawListener;

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void recordImpression() {

    }

    @Override
    public void recordImpression(View view) {
        // Detaches the listener from the view it was attached to, so repeated calls leave only the
        // newest listener active.
        if (preDrawListener != null && preDrawView != null) {
            preDrawView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }
        preDrawView = view;
        preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener is removed once the exposure is reported or if switchAd is not "kj".
                if (isFirst || !"kj".equals(switchAd)) {
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
                if (view.getVisibility() == View.VISIBLE && view.isShown() && !isFirst && getVisible(view)
                        && "kj".equals(switchAd)) {
                    isFirst = true;
                    // nativeResponse and nativeListener must be set before the view qualifies;
                    // adId and uuid are read from the wrapped element data at that moment.
                    nativeListener.show("kj", nativeResponse.getAdId(), nativeResponse.getUuid(), "", "", "xxl", nativeUuid);
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                return true;
            }
        };
        view.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    public boolean getVisible(View view) {
        //@描述：创建一个矩形
        Rect rect = new Rect();
        //@描述：view有可见区域，且可见高度不小于测量高度时，视为完全可见
        return view.getLocalVisibleRect(rect) && rect.height() >= view.getMeasuredHeight();
    }

    public void setNativeListener(NativeListener nativeListener) {
        this.nativeListener = nativeListener;
    }

    public void setSwitchAd(String switchAd) {
        this.switchAd = switchAd;
    }

    public void setView(View view) {
        this.view = view;
    }

    public NativeModelData(View view){
        this.view = view;
    }


    public NativeModelData() {

    }
}
