package com.ralderia.home.local;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.view.dialog.PermissionDialog;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.File;

/**
 * Creates the folder named in the dialog inside path. An existing name keeps the dialog open with
 * a toast; a new folder goes to the page's handler as an 11007 message.
 */
class NewFolderConfirmListener implements View.OnClickListener {
    final EditText inputView;
    final String path;
    final Handler handler;
    final PermissionDialog dialog;

    NewFolderConfirmListener(EditText inputView, String path, Handler handler, PermissionDialog dialog) {
        this.inputView = inputView;
        this.path = path;
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String name = inputView.getText().toString().trim();
        File folder = new File(path, name);
        if (folder.exists()) {
            AppContext.getInstance().getToastManager().show(R.string.fm_file_exist);
            return;
        }
        KeyboardUtil.hideKeyboard(v);
        dialog.dismiss();
        if (!folder.mkdirs()) {
            return;
        }
        FileItem item = new FileItem();
        item.parentPath = path;
        item.path = folder.getPath();
        item.name = folder.getName();
        item.date = StringUtil2.formatDate(folder.lastModified());
        item.lastModified = folder.lastModified();
        item.type = 16;
        handler.obtainMessage(11007, item).sendToTarget();
    }
}
