/*
 * Click handler for one preset swatch in the page-color panel. It applies that preset, marks only
 * the tapped swatch as selected, and repaints the menu's preview swatch with the preset's colors.
 */
package com.ralderia.read.func.readbackground;

import android.view.View;

import com.ralderia.view.common.ColorItemView;

import java.util.ArrayList;

class ColorItemClickListener implements View.OnClickListener {
    final PageColorModule host;
    final int colorIndex;
    final ArrayList itemList;

    ColorItemClickListener(PageColorModule pageColorModule, int i, ArrayList arrayList) {
        host = pageColorModule;
        colorIndex = i;
        itemList = arrayList;
    }

    @Override
    public void onClick(View v) {
        host.applyColorIndex(colorIndex);
        // itemList is the list shared by every panel swatch, so position j matches preset index j;
        // e.g. tapping index 2 selects only the third item.
        for (int j = 0; j < itemList.size(); j++) {
            ((ColorItemView) itemList.get(j)).setSelected(j == colorIndex);
        }
        host.colorSwatch.setBgColor(ColorSettings.BG_COLORS[colorIndex]);
        host.colorSwatch.setTextColor(ColorSettings.TEXT_COLORS[colorIndex]);
    }
}
