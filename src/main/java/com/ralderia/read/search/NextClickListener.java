package com.ralderia.read.search;

import android.view.View;

/**
 * NextClickListener - Passes the panel's keyword to the search module and steps on.
 */
class NextClickListener implements View.OnClickListener {
    final SearchViewPanel panel;

    NextClickListener(SearchViewPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        // Sends the panel's keyword with the value 2 (a step on), then steps the panel on.
        panel.appHelper.getSearchModule().search(
                panel.docHandle.getDocument(),
                panel.keyword,
                2);
        panel.goNext();
    }
}
