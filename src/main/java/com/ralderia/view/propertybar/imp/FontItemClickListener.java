package com.ralderia.view.propertybar.imp;

import android.view.View;
import android.widget.AdapterView;

import com.ralderia.view.propertybar.PropertyBarActions;

/**
 * Chooses a font name (lists 8 and 1024) or a font size (lists 16 and 2048): the bar keeps it as
 * property 8 or 16, the listener hears it under the list's own property.
 */
class FontItemClickListener implements AdapterView.OnItemClickListener {
    final AnnotPropertyBar bar;
    final long property;

    FontItemClickListener(AnnotPropertyBar bar, long property) {
        this.bar = bar;
        this.property = property;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (property == 8L || property == 1024L) {
            String[] names = property == 8L ? PropertyBarActions.fontFamilies : PropertyBarActions.fontStyles;
            bar.setPropertyString(8L, names[position]);
            if (bar.fontListAdapter != null) {
                bar.fontListAdapter.selected = position;
                bar.fontListAdapter.notifyDataSetChanged();
            }
            if (bar.listenerA != null)
                bar.listenerA.onStringChanged(property, names[position]);
        } else {
            float size = bar.fontSizes2[position];
            bar.setPropertyFloat(16L, size);
            for (int i = 0; i < bar.tabSelectedFlags.length; i++)
                bar.tabSelectedFlags[i] = i == position;
            if (bar.fontSizeAdapter != null)
                bar.fontSizeAdapter.notifyDataSetChanged();
            if (bar.listenerA != null)
                bar.listenerA.onFloatChanged(property, size);
        }
    }
}
