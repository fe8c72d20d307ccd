/*
 * A tap on the search input only asks the search module to show its search bar.
 */
package com.ralderia.read.search;

import android.view.View;

import com.ralderia.app.AppContext;

class ToolbarClickListener implements View.OnClickListener {
    final SearchViewPanel owner;

    ToolbarClickListener(SearchViewPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AppContext.getInstance().getSearchModule().showSearchBar();
    }
}
