package com.ralderia.home.local;

import android.widget.SearchView;

/**
 * Closing the search returns the page to the state it had before the search.
 */
class SearchCloseListener implements SearchView.OnCloseListener {
    final LocalHomePage owner;

    SearchCloseListener(LocalHomePage owner) {
        this.owner = owner;
    }

    @Override
    public boolean onClose() {
        owner.changeState(owner.previousState);
        return true;
    }
}
