package com.ralderia.view.propertybar.imp;

import android.view.View;
import android.view.ViewGroup;

import com.foxit.mobile.pdf.edit.R;

/**
 * Chooses a border style: the tag is the child index, the style is index + 1, property 128.
 */
class LineStyleClickListener implements View.OnClickListener {
    final AnnotPropertyBar bar;

    LineStyleClickListener(AnnotPropertyBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        ViewGroup layout = (ViewGroup) v.getParent();
        for (int i = 0; i < layout.getChildCount(); i++)
            layout.getChildAt(i).setBackgroundResource(i == index ? R.drawable._9_30500_pb_border_style_checked : 0);
        int style = bar.lineStyles[index];
        bar.setPropertyInt(128L, style);
        if (bar.listenerA != null)
            bar.listenerA.onIntChanged(128L, style);
    }
}
