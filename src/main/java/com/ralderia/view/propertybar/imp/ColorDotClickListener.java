package com.ralderia.view.propertybar.imp;

import android.view.View;

/**
 * A page dot shows the colour page its tag names.
 */
class ColorDotClickListener implements View.OnClickListener {
    final AnnotPropertyBar bar;

    ColorDotClickListener(AnnotPropertyBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        bar.viewPager.setCurrentItem((Integer) v.getTag());
    }
}
