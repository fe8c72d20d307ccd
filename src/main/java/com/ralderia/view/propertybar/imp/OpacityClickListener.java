package com.ralderia.view.propertybar.imp;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Chooses an opacity: the tag is the child index i, the value defaultOpacityValues[i / 2],
 * property 2.
 */
class OpacityClickListener implements View.OnClickListener {
    final AnnotPropertyBar bar;
    final LinearLayout layout;

    OpacityClickListener(AnnotPropertyBar bar, LinearLayout layout) {
        this.bar = bar;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        int chosen = (Integer) v.getTag();
        for (int i = 0; i < layout.getChildCount(); i += 2) {
            ImageView icon = (ImageView) ((LinearLayout) layout.getChildAt(i)).getChildAt(0);
            icon.setImageResource(i == chosen ? bar.pressedOpacityIcons[i / 2] : bar.opacityIcons[i / 2]);
        }
        int opacity = bar.defaultOpacityValues[chosen / 2];
        bar.setPropertyInt(2L, opacity);
        if (bar.listenerA != null)
            bar.listenerA.onIntChanged(2L, opacity);
    }
}
