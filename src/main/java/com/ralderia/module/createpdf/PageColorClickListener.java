package com.ralderia.module.createpdf;

import android.view.View;

/**
 * Offers the page colors, each shown in its color.
 */
class PageColorClickListener implements View.OnClickListener {
    final CreatePdfPanel owner;

    PageColorClickListener(CreatePdfPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        final int[] colors = CreatePdfPanel.PAGE_COLORS;
        String[] names = new String[colors.length];
        int selected = 0;
        for (int i = 0; i < colors.length; i++) {
            names[i] = String.format("#%06X", colors[i] & 0xFFFFFF);
            if (colors[i] == owner.pageColor)
                selected = i;
        }
        owner.controller = new PageOptionPicker(v.getContext(), names, colors, selected,
                new PageOptionPicker.OnOptionSelectedListener() {
                    @Override
                    public void onOptionSelected(int index) {
                        owner.pageColor = colors[index];
                        owner.showPageColor(owner.pageColor);
                    }
                });
        owner.controller.show();
    }
}
