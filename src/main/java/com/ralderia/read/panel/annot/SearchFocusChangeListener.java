package com.ralderia.read.panel.annot;

import android.view.View;

/**
 * Focus on the search field starts a search.
 */
class SearchFocusChangeListener implements View.OnFocusChangeListener {
    final AnnotPanel panel;

    SearchFocusChangeListener(AnnotPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus)
            panel.setSearchActive(true);
    }
}
