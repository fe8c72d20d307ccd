/*
 * Redraws the crop view on the UI thread after RectScaleTask has changed its crop rectangle.
 */
package com.ralderia.read.func;

class InvalidateRunnable implements Runnable {
    final RectScaleTask owner;

    InvalidateRunnable(RectScaleTask outer) {
        owner = outer;
    }

    @Override
    public void run() {
        owner.outer.invalidate();
    }
}
