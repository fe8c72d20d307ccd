package com.ralderia.read.panel.annot;

import android.view.View;

/**
 * Empties the search field, which shows every comment again.
 */
class SearchClearClickListener implements View.OnClickListener {
    final AnnotPanel panel;

    SearchClearClickListener(AnnotPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.searchEdit.setText("");
    }
}
