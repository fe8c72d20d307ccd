/*
 * Opens one attachment row for saving. The click clears the row's checked state and the adapter's
 * selection, then shows a FileSelectDialog with the attachment's name and extension.
 * FileSelectCallback receives the chosen path.
 */
package com.ralderia.read.panel.attachment;

import android.view.View;

import com.ralderia.read.ReaderContext;
import com.ralderia.app.AppContext;
import com.ralderia.view.dialog.fileselect.FileSelectDialog;

class FileOpenClickListener implements android.view.View.OnClickListener {
    final AttachmentAdapter adapter;
    final int position;
    final View view;

    FileOpenClickListener(AttachmentAdapter attachmentadapter, int i, View view1) {
        adapter = attachmentadapter;
        position = i;
        view = view1;
    }

    @Override
    public void onClick(View view1) {
        AttachmentItem attachmentitem = adapter.items.get(position);
        attachmentitem.checked = false;
        adapter.selectedPosition = -1;
        adapter.notifyDataSetChanged();
        if (attachmentitem.fileName != null) {
            ReaderContext readercontext = AppContext.getInstance().getReaderContext();
            // The extension is the text after the last dot. With no dot, lastIndexOf returns -1,
            // so the whole name is passed as the extension.
            new FileSelectDialog(readercontext.getMainFrame().getActivity(), attachmentitem.fileName, attachmentitem.fileName.substring(1 + attachmentitem.fileName.lastIndexOf('.')), new FileSelectCallback(this, attachmentitem)).show();
        }
    }
}
