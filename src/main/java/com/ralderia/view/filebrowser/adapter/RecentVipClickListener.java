package com.ralderia.view.filebrowser.adapter;

import android.view.View;

/**
 * The membership promotion of the recent list.
 */
class RecentVipClickListener implements View.OnClickListener {
    final FileListAdapter adapter;

    RecentVipClickListener(FileListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        AdapterConfig.EventHandler handler = adapter.getConfig().getEventHandler();
        if (handler != null)
            handler.onVipRequested();
    }
}
