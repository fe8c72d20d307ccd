/*
 * Keeps a single selection in the picker grid. A click clears the old check mark and every
 * selected item, then selects and marks the clicked item. It stores that item's view and page
 * index on the picker, where OK reads the page.
 */
package com.ralderia.annot.link;

import android.view.View;
import android.widget.ImageView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.read.func.grid.PageGridAdapter;
import com.ralderia.read.func.grid.PageItem;

import java.util.ArrayList;

class ThumbnailClickListener implements PageGridAdapter.SelectionListener {
    final ThumbnailPicker owner;

    ThumbnailClickListener(ThumbnailPicker thumbnailPicker) {
        this.owner = thumbnailPicker;
    }

    @Override
    public void onSelectionChanged(View view, int position, int id) {
        // INVISIBLE hides the mark but keeps its space.
        if (this.owner.selectedItem != null) {
            ((ImageView) this.owner.selectedItem.findViewById(R.id.ppo_item_choose)).setVisibility(View.INVISIBLE);
        }
        // Every selected item is cleared, not just the one tied to selectedItem, which also covers
        // the page marked in fillThumbnails.
        ArrayList selectedItems = this.owner.getSelectedThumbnails();
        int i = 0;
        while (i < selectedItems.size()) {
            ((PageItem) selectedItems.get(i)).setSelected(false);
            i++;
        }
        ((PageItem) this.owner.adapter.getItems().get(position)).setSelected(true);
        this.owner.adapter.setSelectedCount(1);
        ((ImageView) view.findViewById(R.id.ppo_item_choose)).setVisibility(View.VISIBLE);
        this.owner.selectedItem = view;
        // The page index is 0-based; it becomes 1-based when written into the page field.
        this.owner.selectedPage = ((PageItem) this.owner.adapter.getItems().get(position)).getPageIndex();
    }

    @Override
    public void onItemClicked(int position) {
    }
}
