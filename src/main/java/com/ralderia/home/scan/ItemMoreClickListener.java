/*
 * Opens one row's delete control: every recorded row first gets its more button back and its
 * delete layout hidden, then this row swaps the two, and refreshPending is set so the next page or
 * row tap redraws the list to close it.
 */
package com.ralderia.home.scan;

import android.view.View;

class ItemMoreClickListener implements View.OnClickListener {
    final ScanPage.DocumentListAdapter adapter;
    final ScanPage.ItemViewHolder holder;

    ItemMoreClickListener(ScanPage.DocumentListAdapter adapter, ScanPage.ItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Holders are keyed by list position, which need not start at 0.
        for (ScanPage.ItemViewHolder other : adapter.scanPage.viewHolders.values()) {
            other.moreButton.setVisibility(View.VISIBLE);
            other.deleteLayout.setVisibility(View.INVISIBLE);
        }
        holder.moreButton.setVisibility(View.INVISIBLE);
        holder.deleteLayout.setVisibility(View.VISIBLE);
        adapter.scanPage.refreshPending = true;
    }
}
