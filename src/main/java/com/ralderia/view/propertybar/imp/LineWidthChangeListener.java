package com.ralderia.view.propertybar.imp;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;

/**
 * The line width slider: progress p is a width of (p + 1) / 2 pixels, property 4.
 */
class LineWidthChangeListener implements SeekBar.OnSeekBarChangeListener {
    final AnnotPropertyBar bar;

    LineWidthChangeListener(AnnotPropertyBar bar) {
        this.bar = bar;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        float width = (progress + 1) / 2f;
        bar.lineWidth = width;
        View root = (View) seekBar.getParent();
        if (root != null) {
            TextView text = (TextView) root.getRootView().findViewById(R.id.pb_tv_lineWidth_size);
            if (text != null)
                text.setText((progress + 1) % 2 == 0 ? (int) width + "px" : width + "px");
            PB_ThicknessImage image = (PB_ThicknessImage) root.getRootView().findViewById(R.id.pb_img_lineWidth_mypic);
            if (image != null)
                image.setBorderThickness(width);
        }
        if (fromUser && bar.listenerA != null)
            bar.listenerA.onFloatChanged(4L, width);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
