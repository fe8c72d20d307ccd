package com.ralderia.view.propertybar.imp;

import com.ralderia.app.AppContext;

/**
 * Moves the page up by the part of the anchor the property bar would cover.
 */
class TopOverlapScrollRunnable implements Runnable {
    final AnnotPropertyBar bar;

    TopOverlapScrollRunnable(AnnotPropertyBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        if (AppContext.getInstance().getReaderContext().getDocView() != null && bar.scrollOffset > 0)
            AppContext.getInstance().getReaderContext().getDocView().setBottomOffset((int) bar.scrollOffset);
    }
}
