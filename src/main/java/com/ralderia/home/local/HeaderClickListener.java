package com.ralderia.home.local;

import com.ralderia.home.view.HeaderView;

/**
 * A sort chosen in the list header is stored and applied like one chosen in the sort menu.
 */
class HeaderClickListener implements HeaderView.OnSortChangeListener {
    final LocalHomePage owner;

    HeaderClickListener(LocalHomePage owner) {
        this.owner = owner;
    }

    @Override
    public void onSortChanged(int field, boolean ascending) {
        owner.sortMode = field;
        owner.sortAscending = ascending;
        owner.saveSortPrefs();
        owner.applySortMode();
    }
}
