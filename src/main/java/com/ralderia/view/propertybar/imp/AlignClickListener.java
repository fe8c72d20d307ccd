package com.ralderia.view.propertybar.imp;

import android.view.View;
import android.widget.LinearLayout;

import com.foxit.mobile.pdf.edit.R;

/**
 * Chooses a text alignment: the tag is 0 left, 1 centre, 2 right, property 4096.
 */
class AlignClickListener implements View.OnClickListener {
    final AnnotPropertyBar bar;
    final LinearLayout layout;

    AlignClickListener(AnnotPropertyBar bar, LinearLayout layout) {
        this.bar = bar;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        int align = (Integer) v.getTag();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View icon = ((LinearLayout) layout.getChildAt(i)).getChildAt(0);
            icon.setBackgroundResource(i == align ? R.drawable._9_70000_annot_property_color_bg : 0);
        }
        bar.setPropertyInt(4096L, align);
        if (bar.listenerA != null)
            bar.listenerA.onIntChanged(4096L, align);
    }
}
