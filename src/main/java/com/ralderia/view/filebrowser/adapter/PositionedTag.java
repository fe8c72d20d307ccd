package com.ralderia.view.filebrowser.adapter;

import android.view.View;

/**
 * Click handler kept as the tag of a row's view. Rows are recycled, so the adapter points it at
 * the row's current position on every bind.
 */
abstract class PositionedTag implements View.OnClickListener {
    final FileListAdapter adapter;
    final View view;
    int position;

    PositionedTag(FileListAdapter adapter, View view, int position) {
        this.adapter = adapter;
        this.view = view;
        this.position = position;
        view.setOnClickListener(this);
    }

    void setPosition(int position) {
        this.position = position;
    }

    FileItem item() {
        return adapter.getFileItem(position);
    }
}
