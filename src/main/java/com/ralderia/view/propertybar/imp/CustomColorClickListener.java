package com.ralderia.view.propertybar.imp;

import android.view.View;

/**
 * Chooses the custom colour swatch.
 */
class CustomColorClickListener implements View.OnClickListener {
    final AnnotPropertyBar bar;

    CustomColorClickListener(AnnotPropertyBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        ColorItemClickListener.choose(bar, -1, bar.customColorView.getBgColor());
    }
}
