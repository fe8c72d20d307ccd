package com.ralderia.read.search;

import android.view.View;

/**
 * Calls the module search with the current keyword and last argument 1, then steps through goNext.
 */
class NextClickListener implements View.OnClickListener{
    final SearchViewPanel owner;

    NextClickListener(SearchViewPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.appHelper.getSearchModule().search(owner.docHandle.getDocument(), owner.keyword, 1);
        owner.goNext();
    }
}
