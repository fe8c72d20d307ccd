package com.ralderia.view.propertybar.imp;

import android.view.View;

/**
 * Leaves a font list and shows the tabs of the selected object again.
 */
class FontStyleBackClickListener implements View.OnClickListener {
    final AnnotPropertyBar bar;

    FontStyleBackClickListener(AnnotPropertyBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        int tab = bar.currentTabIndex;
        bar.selectObject(bar.currentTabFlags);
        if (tab < bar.contentLayout.getChildCount())
            bar.setSelectedIndex(tab);
        // the shown bar takes the tabs' height again
        bar.setRect(bar.anchorRect);
    }
}
