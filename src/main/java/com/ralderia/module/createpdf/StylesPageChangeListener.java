package com.ralderia.module.createpdf;

import android.support.v4.view.ViewPager;

/**
 * Moves the page dot along with the style pages.
 */
class StylesPageChangeListener implements ViewPager.OnPageChangeListener {
    final CreatePdfPanel owner;

    StylesPageChangeListener(CreatePdfPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        owner.updateDots(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
