package com.ralderia.read.search;

import android.view.View;

/**
 * ApplyClickListener - Passes the panel's keyword to the document manager and steps back.
 */
class ApplyClickListener implements View.OnClickListener {
    final SearchViewPanel panel;

    ApplyClickListener(SearchViewPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        // Sends the panel's keyword with the value 2, then steps the panel back.
        panel.appHelper.getSearchModule().search(
                panel.docHandle.getDocument(),
                panel.keyword,
                2);
        panel.goPrev();
    }
}
