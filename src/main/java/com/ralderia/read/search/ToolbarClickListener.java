package com.ralderia.read.search;

import android.view.View;

import com.ralderia.app.AppContext;

/**
 * Tapping the input only re-shows the search bar.
 */
class ToolbarClickListener implements View.OnClickListener {
    final SearchPanel2 owner;

    ToolbarClickListener(SearchPanel2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AppContext.getInstance().getSearchModule().showSearchBar();
    }
}
