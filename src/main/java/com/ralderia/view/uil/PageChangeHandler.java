package com.ralderia.view.uil;

import android.support.v4.view.ViewPager;

/**
 * Keeps the photo count and the check box of the full-size view on the photo shown.
 */
class PageChangeHandler implements ViewPager.OnPageChangeListener {
    final UilLocalAlbumDetail activity;

    PageChangeHandler(UilLocalAlbumDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (activity.photos == null || position >= activity.photos.size())
            return;
        activity.photoCountView.setText((position + 1) + "/" + activity.photos.size());
        LocalImage photo = activity.photos.get(position);
        activity.selectCheckBox.setTag(photo);
        activity.selectCheckBox.setChecked(activity.selectedPhotos.contains(photo));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
