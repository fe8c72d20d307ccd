package com.ralderia.view.propertybar.imp;

import android.view.View;
import android.view.ViewGroup;

/**
 * Opens the list of font sizes in place of the font tab's content.
 */
class FontSizeClickListener implements View.OnClickListener {
    final AnnotPropertyBar bar;

    FontSizeClickListener(AnnotPropertyBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        ViewGroup page = (ViewGroup) bar.contentLayout.getChildAt(bar.currentTabIndex);
        if (page == null)
            return;
        page.removeAllViews();
        page.addView(bar.getFontSizeView());
    }
}
