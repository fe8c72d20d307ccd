/*
 * Owns the pager view and the signature drawing view shown inside it. show resets the pager and
 * recreates the drawing view if hide dropped it. It then initializes that view with the given size
 * and saved signature settings and makes it the pager's only child. hide detaches and releases the
 * view, so the next show builds a fresh one.
 */
package com.ralderia.module.signature;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import com.ralderia.app.AppContext;

class SignatureViewManager {
    SignatureDrawView.DrawCallback viewCallback;
    SignatureInputPanel.ResultListener listener;
    private SignatureDrawView signatureView;
    private SignaturePagerView scrollView;
    private int viewWidth;
    private int viewHeight;

    public SignatureViewManager(SignatureInputPanel.ResultListener listener) {
        // The callback is created first so it can be attached to the drawing view built below.
        this.viewCallback = new SignatureViewCallback(this);
        this.listener = listener;
        this.scrollView = new SignaturePagerView(AppContext.getInstance().getApplicationContext());
        this.signatureView = new SignatureDrawView();
        this.signatureView.setCallback(this.viewCallback);
    }

    /**
     * Returns null after hide until show runs again.
     */
    SignatureDrawView getSignatureView() {
        return signatureView;
    }

    private SignatureDrawView ensureSignatureView() {
        if (this.signatureView == null) {
            this.signatureView = new SignatureDrawView();
            this.signatureView.setCallback(this.viewCallback);
        }
        return this.signatureView;
    }

    public void show(int width, int height, String signatureData,
            Bitmap bitmap, Rect rect, Integer viewMode, Float strokeWidth, String penColor) {
        this.viewWidth = width;
        this.viewHeight = height;
        this.scrollView.resetToFirstPage(this.viewWidth, this.viewHeight);
        ensureSignatureView().init(width, height, signatureData, bitmap, rect, viewMode, strokeWidth, penColor);
        // Every show leaves the drawing view out of edit mode.
        this.signatureView.setEditMode(false);
        // Clearing first keeps exactly one page in the pager, the current drawing view.
        this.scrollView.removeAllViews();
        this.scrollView.addView(this.signatureView.getView());
    }

    public void hide() {
        if (this.scrollView.getChildCount() > 0) {
            this.scrollView.removeAllViews();
        }
        if (this.signatureView != null) {
            this.signatureView.release();
        }
        this.signatureView = null;
    }

    public View getView() {
        return this.scrollView;
    }

    public void pauseSignature() {
        if (this.signatureView != null) {
            this.signatureView.pause();
        }
    }
}
