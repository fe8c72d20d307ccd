package com.ralderia.view.propertybar.imp;

import android.view.View;
import android.view.ViewGroup;

/**
 * Opens the list of font names (property 8, with its back arrow) in place of the font tab's content.
 */
class FontNameClickListener implements View.OnClickListener {
    final AnnotPropertyBar bar;

    FontNameClickListener(AnnotPropertyBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        ViewGroup page = (ViewGroup) bar.contentLayout.getChildAt(bar.currentTabIndex);
        if (page == null)
            return;
        View list = bar.buildSubPanel(8L);
        // as tall as a tab that shows a list alone
        list.setMinimumHeight(bar.maxPanelHeight);
        page.removeAllViews();
        page.addView(list);
        // the shown bar takes the list's height
        bar.setRect(bar.anchorRect);
    }
}
