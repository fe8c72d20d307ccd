package com.ralderia.read.panel.annot;

import android.view.View;

/**
 * Closes the type filter.
 */
class FilterCloseClickListener implements View.OnClickListener {
    final AnnotPanel panel;

    FilterCloseClickListener(AnnotPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.setFilterVisible(false);
    }
}
