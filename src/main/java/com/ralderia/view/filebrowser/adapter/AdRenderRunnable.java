package com.ralderia.view.filebrowser.adapter;

/**
 * Renders the loaded list advertisement once it is attached to its row.
 */
class AdRenderRunnable implements Runnable {
    final FileListAdapter adapter;

    AdRenderRunnable(FileListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        if (FileListAdapter.adView != null)
            FileListAdapter.adView.render();
    }
}
