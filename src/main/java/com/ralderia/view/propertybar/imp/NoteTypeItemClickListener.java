package com.ralderia.view.propertybar.imp;

import android.view.View;
import android.widget.AdapterView;

/**
 * Chooses a note icon: property 64 with the icon's type (TextIconTypes), the row's index + 1.
 */
class NoteTypeItemClickListener implements AdapterView.OnItemClickListener {
    final AnnotPropertyBar bar;

    NoteTypeItemClickListener(AnnotPropertyBar bar) {
        this.bar = bar;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        bar.setPropertyInt(64L, position + 1);
        bar.noteTypeAdapter.setSelectedPosition(position + 1);
        if (bar.listenerA != null)
            bar.listenerA.onIntChanged(64L, position + 1);
    }
}
