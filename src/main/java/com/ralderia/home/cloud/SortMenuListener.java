package com.ralderia.home.cloud;

import android.view.View;
import android.widget.AdapterView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.home.local.PopupMenus;

/**
 * The cloud sort menu: the row position is the sort field; the current field again turns the
 * direction round. The choice is stored and applied.
 */
class SortMenuListener implements AdapterView.OnItemClickListener {
    final CloudModule owner;
    final PopupMenus.SortMenu menu;

    SortMenuListener(CloudModule owner, PopupMenus.SortMenu menu) {
        this.owner = owner;
        this.menu = menu;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == owner.sortMode) {
            owner.sortAscending = !owner.sortAscending;
        } else {
            owner.sortMode = position;
        }
        menu.setAscending(owner.sortAscending);
        menu.setSortIcon(position, owner.sortAscending ? R.drawable._30500_sortbtn_up : R.drawable._30500_sortbtn_down);
        owner.saveSortMode();
        owner.applySort();
        menu.dismiss();
    }
}
