/*
 * Document-change listener that recomputes the page-jump views through updateVisibility on every
 * reader state change, without reading the two state values.
 */
package com.ralderia.read.func;

import com.ralderia.read.DocumentChangeListener;

class ReadPageListener implements DocumentChangeListener {
    final PageNumberJumpModule owner;

    ReadPageListener(PageNumberJumpModule pageNumberJumpModule) {
        this.owner = pageNumberJumpModule;
    }

    @Override
    public void onStateChanged(int i, int i2) {
        this.owner.updateVisibility();
    }
}
