/*
 * Applies a choice from the sort menu: it updates the page's sort mode or direction, refreshes the
 * menu, saves the choice and sorts the page again.
 */
package com.ralderia.home.local;

import android.view.View;
import android.widget.AdapterView;

import com.foxit.mobile.pdf.edit.R;

class SortItemClickListener
  implements AdapterView.OnItemClickListener
{
  final LocalHomePage owner;
  final PopupMenus.SortMenu dialog;

  SortItemClickListener(LocalHomePage homepage, PopupMenus.SortMenu sortMenu)
  {
    this.owner = homepage;
    this.dialog = sortMenu;
  }
  
  @Override
  public void onItemClick(AdapterView<?> listView, View view, int itemId, long id)
  {
    // Tapping the current mode flips the direction, while another mode keeps it. With mode 1
    // ascending, tapping row 1 gives descending, and then tapping row 2 gives mode 2, still
    // descending.
    if (itemId == this.owner.sortMode) {
      LocalHomePage homepage = this.owner;homepage.sortAscending = (!homepage.sortAscending);
    } else {
      this.owner.sortMode = itemId;
    }
    this.dialog.setAscending(this.owner.sortAscending);
    
    // Saved before the page is sorted again, so the stored choice matches what is shown.
    this.owner.saveSortPrefs();
    this.dialog.setSortIcon(itemId, this.owner.sortAscending ? R.drawable._30500_sortbtn_up : R.drawable._30500_sortbtn_down);
    this.owner.applySortMode();
    this.dialog.dismiss();
  }
}
