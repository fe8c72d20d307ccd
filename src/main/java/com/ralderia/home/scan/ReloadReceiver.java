/*
 * On a "photo2pdf" broadcast, rebuilds the page's document lists and redraws them; refreshPending
 * is cleared because rebuilt rows start with delete controls hidden.
 */
package com.ralderia.home.scan;

import android.content.Context;
import android.content.Intent;

import com.ralderia.app.plat.FxBroadcastReceiver;

class ReloadReceiver extends FxBroadcastReceiver {
    final ScanPage page;

    ReloadReceiver(ScanPage page) {
        this.page = page;
    }
    
    @Override
    public void handleReceive(Context context, Intent intent) {
        if(intent.getAction().equals("photo2pdf")) {
            page.reloadDocuments();
            page.documentAdapter.notifyDataSetChanged();
            page.refreshPending = false;
        }
    }
}
