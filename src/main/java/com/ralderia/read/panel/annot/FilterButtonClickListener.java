package com.ralderia.read.panel.annot;

import android.view.View;

/**
 * Opens the type filter, or closes it when open.
 */
class FilterButtonClickListener implements View.OnClickListener {
    final AnnotPanel panel;

    FilterButtonClickListener(AnnotPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.setFilterVisible(!panel.isFilterVisible());
    }
}
