/*
 * Sets the grid's redoRects flag while an animation runs and clears it when it ends, calling
 * updateEnableState after each change so the grid sees the new value.
 */
package com.ralderia.read.func.grid;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class WobbleAnimationListener extends AnimatorListenerAdapter {
    final PageGridView owner;

    WobbleAnimationListener(PageGridView gridView) {
        owner = gridView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.redoRects = true;
        owner.updateEnableState();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.redoRects = false;
        owner.updateEnableState();
    }
}
