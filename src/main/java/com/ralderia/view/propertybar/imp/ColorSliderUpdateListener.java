package com.ralderia.view.propertybar.imp;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppConstants;

/**
 * A colour picked on the hue bar becomes the custom colour, is kept, and is applied.
 */
class ColorSliderUpdateListener implements ColorSlider.OnUpdateViewListener {
    final AnnotPropertyBar bar;

    ColorSliderUpdateListener(AnnotPropertyBar bar) {
        this.bar = bar;
    }

    @Override
    public void onColorChanged(int color) {
        bar.customColorView.setBgColor(color);
        AppContext.getInstance().getSettings().putInt(AppConstants.MODULE_ANNOT, "ANNOT_CUSTOM_COLOR_VALUE_0", color);
        ColorItemClickListener.choose(bar, -1, color);
    }
}
