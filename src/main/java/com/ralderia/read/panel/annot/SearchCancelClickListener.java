package com.ralderia.read.panel.annot;

import android.view.View;

/**
 * Leaves the search.
 */
class SearchCancelClickListener implements View.OnClickListener {
    final AnnotPanel panel;

    SearchCancelClickListener(AnnotPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.setSearchActive(false);
    }
}
