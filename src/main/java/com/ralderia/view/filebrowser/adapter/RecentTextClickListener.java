package com.ralderia.view.filebrowser.adapter;

import android.view.View;

/**
 * A promotion of the recent list: the browser's owner decides what it opens.
 */
class RecentTextClickListener implements View.OnClickListener {
    final FileListAdapter adapter;

    RecentTextClickListener(FileListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        AdapterConfig.EventHandler handler = adapter.getConfig().getEventHandler();
        if (handler != null)
            handler.onPromotionClick(v);
    }
}
