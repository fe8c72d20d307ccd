package com.ralderia.view.filebrowser.adapter;

import android.view.View;

/**
 * The delete button of a row: hands the row's item to the browser's owner and collapses the row.
 */
class DeleteAction extends PositionedTag {

    DeleteAction(FileListAdapter adapter, View view, int position) {
        super(adapter, view, position);
    }

    @Override
    public void onClick(View v) {
        FileItem item = item();
        if (item == null)
            return;
        adapter.clearExpanded();
        adapter.getConfig().onItemAction(v, item);
    }
}
