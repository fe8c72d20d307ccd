/*
 * Resets the auto-flip module's progress to 0 whenever onPageChanged reports two different
 * indices; an unchanged index and the shown, hidden and loaded events do nothing.
 */
package com.ralderia.read.func;

import com.ralderia.doc.DocView;

// 翻页时重置进度
class PageChangeListener implements DocView.PageEventListener {
    final AutoFlipModule owner;

    PageChangeListener(AutoFlipModule owner) {
        this.owner = owner;
    }

    @Override
    public void onPageChanged(int i, int i1) {
        if (i != i1)
            owner.progress = 0;
    }

    @Override
    public void onPageShown(int i) {
    }

    @Override
    public void onPageHidden(int i) {
    }

    @Override
    public void onPageLoaded(int i) {
    }
}
