/*
 * Shows the flip controls again on every page change while auto flip runs, even when a tap hid
 * them. The shown, hidden and scrolled callbacks do nothing.
 */
package com.ralderia.read.func;

import android.view.View;

import com.ralderia.doc.DocView;

class ShowFlipControlsListener implements DocView.PageEventListener {
    final AutoFlipModule owner;

    ShowFlipControlsListener(AutoFlipModule outer) {
        owner = outer;
    }

    @Override
    public void onPageChanged(final int oldIndex, final int curIndex) {
        if (AutoFlipModule.isRunning) {
            owner.panel.setVisibility(View.VISIBLE);
            owner.topBar.getView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageShown(final int index) {
    }

    @Override
    public void onPageHidden(final int index) {
    }

    @Override
    public void onPageScrolled(final int index) {
    }// ignore
}
