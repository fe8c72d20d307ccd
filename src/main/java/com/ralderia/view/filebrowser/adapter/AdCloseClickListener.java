package com.ralderia.view.filebrowser.adapter;

import android.view.View;

/**
 * Closes the program's own promotion row.
 */
class AdCloseClickListener implements View.OnClickListener {
    final FileListAdapter adapter;

    AdCloseClickListener(FileListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.adInfo = null;
        adapter.refresh();
    }
}
