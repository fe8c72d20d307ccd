/*
 * Forwards a tap on a cell thumbnail to the adapter's SelectionListener as the bound item's page
 * index, and does nothing when no listener is set.
 */
package com.ralderia.read.func.grid;

import android.view.View;

class ThumbnailClickListener implements View.OnClickListener {
    final PageGridAdapter.ViewHolder holder;
    final PageItem item;

    ThumbnailClickListener(PageGridAdapter.ViewHolder holder, PageItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (holder.outer.selectionListener != null) {
            holder.outer.selectionListener.onItemClicked(item.getPageIndex());
        }
    }
}
