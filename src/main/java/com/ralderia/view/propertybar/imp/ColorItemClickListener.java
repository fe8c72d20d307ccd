package com.ralderia.view.propertybar.imp;

import android.view.View;

import com.ralderia.view.common.ColorItemView;

/**
 * Chooses a preset colour swatch, property 1.
 */
class ColorItemClickListener implements View.OnClickListener {
    final AnnotPropertyBar bar;
    final int index;
    final ColorItemView item;

    ColorItemClickListener(AnnotPropertyBar bar, int index, ColorItemView item) {
        this.bar = bar;
        this.index = index;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        choose(bar, index, bar.colorPalette[index]);
    }

    /** Marks the swatch of the index (-1 the custom one) and applies the colour. */
    static void choose(AnnotPropertyBar bar, int index, int color) {
        for (int i = 0; i < bar.colorItems.size(); i++)
            bar.colorItems.get(i).setSelected(i == index);
        if (bar.customColorView != null)
            bar.customColorView.setSelected(index < 0);
        bar.setPropertyInt(1L, color);
        if (bar.listenerA != null)
            bar.listenerA.onIntChanged(1L, color);
    }
}
