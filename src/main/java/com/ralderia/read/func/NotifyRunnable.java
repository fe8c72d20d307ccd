/*
 * Fits the crop view to the page. It does nothing when no crop view exists.
 */
package com.ralderia.read.func;

class NotifyRunnable implements Runnable {
    final CropModule owner;

    NotifyRunnable(CropModule outer) {
        owner = outer;
    }

    @Override
    public void run() {
        if (owner.cropView != null) {
            owner.cropView.fitToPage();
        }
    }
}
