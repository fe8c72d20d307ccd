package com.fx.reader.accountmodule.camera.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * The focus ring: moved to the tapped point, it shrinks from 1.5 times its size to its size.
 */
public class FocusAnimation extends Animation {
    static final float startScale = 1.5f;
    final View focusView;

    public FocusAnimation(View focusView) {
        this.focusView = focusView;
    }

    /** Centres the ring on the point (in the parent's pixels). */
    public void setFocusPoint(int x, int y) {
        focusView.setX(x - focusView.getWidth() / 2f);
        focusView.setY(y - focusView.getHeight() / 2f);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float scale = startScale - (startScale - 1f) * interpolatedTime;
        t.getMatrix().setScale(scale, scale, focusView.getWidth() / 2f, focusView.getHeight() / 2f);
    }
}
