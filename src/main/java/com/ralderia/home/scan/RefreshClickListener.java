/*
 * Taps on the page background apply a pending redraw, which closes a delete control opened from a
 * row's more button.
 */
package com.ralderia.home.scan;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final ScanPage page;

    RefreshClickListener(ScanPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (page.refreshPending) {
            page.documentAdapter.notifyDataSetChanged();
            page.refreshPending = false;
        }
    }
}
