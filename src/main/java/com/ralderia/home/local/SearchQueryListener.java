package com.ralderia.home.local;

import android.widget.SearchView;

/**
 * Each change of the search text starts a new search over a cleared list.
 */
class SearchQueryListener implements SearchView.OnQueryTextListener {
    final LocalHomePage owner;

    SearchQueryListener(LocalHomePage owner) {
        this.owner = owner;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        search(query);
        owner.searchView.setInputSoftwareVisible(false);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        search(newText);
        return true;
    }

    private void search(String text) {
        owner.loader.cancelLoading();
        owner.loader.setKeyword(text);
        owner.fileItems.clear();
        owner.loader.startLoading(owner.handler, owner.fileTypeResolver);
        owner.fileBrowser.refresh(true);
    }
}
