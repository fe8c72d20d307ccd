package com.ralderia.view.filebrowser.adapter;

import android.view.View;
import android.widget.CheckBox;

/**
 * The check box of a row in select mode: marks the row's item and tells the browser.
 */
class CheckAction extends PositionedTag {

    CheckAction(FileListAdapter adapter, View view, int position) {
        super(adapter, view, position);
    }

    @Override
    public void onClick(View v) {
        FileItem item = item();
        if (item == null)
            return;
        item.checked = ((CheckBox) v).isChecked();
        adapter.getConfig().onItemChecked(item);
    }
}
