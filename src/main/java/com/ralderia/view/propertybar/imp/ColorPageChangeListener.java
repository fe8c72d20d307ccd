package com.ralderia.view.propertybar.imp;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

/**
 * Keeps the page dots under the colour pages in step with the page shown.
 */
class ColorPageChangeListener implements ViewPager.OnPageChangeListener {
    final AnnotPropertyBar bar;

    ColorPageChangeListener(AnnotPropertyBar bar) {
        this.bar = bar;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        bar.currentColorPage = position;
        for (int i = 0; i < bar.colorDotsLayout.getChildCount(); i++)
            ((ImageView) bar.colorDotsLayout.getChildAt(i)).setImageResource(bar.colorDotIcons[i == position ? 0 : 1]);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
