package com.ralderia.read.search;

import android.view.View;

/**
 * Calls the module search with the current keyword and last argument 1 (a step back), then steps
 * through goPrevious.
 */
class PreviousClickListener implements View.OnClickListener{
    final SearchViewPanel owner;

    PreviousClickListener(SearchViewPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.appHelper.getSearchModule().search(owner.docHandle.getDocument(), owner.keyword, 1);
        owner.goPrevious();
    }
}
