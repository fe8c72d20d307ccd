package com.ralderia.home.local;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.view.dialog.PermissionDialog;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.File;

/**
 * Renames the file to the typed name; a file keeps its extension. A taken name keeps the dialog
 * open with a toast. The renamed item goes to the page's handler as an 11006 message.
 */
class RenameConfirmListener implements View.OnClickListener {
    final EditText inputView;
    final File file;
    final FileItem fileItem;
    final Handler handler;
    final PermissionDialog dialog;

    RenameConfirmListener(EditText inputView, File file, FileItem fileItem, Handler handler, PermissionDialog dialog) {
        this.inputView = inputView;
        this.file = file;
        this.fileItem = fileItem;
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String name = inputView.getText().toString().trim();
        if (file.isFile()) {
            int dot = file.getName().lastIndexOf('.');
            if (dot > 0) {
                name += file.getName().substring(dot);
            }
        }
        File target = new File(file.getParentFile(), name);
        if (target.getName().equals(file.getName())) {
            KeyboardUtil.hideKeyboard(v);
            dialog.dismiss();
            return;
        }
        if (target.exists()) {
            AppContext.getInstance().getToastManager().show(R.string.fm_file_exist);
            return;
        }
        if (!file.renameTo(target)) {
            AppContext.getInstance().getToastManager().show(R.string.hm_rename_failed);
            return;
        }
        KeyboardUtil.hideKeyboard(v);
        dialog.dismiss();
        AppContext.getInstance().getEventManager().notifyItemPathChanged(target.isDirectory(), target.getPath(), file.getPath());
        fileItem.path = target.getPath();
        fileItem.name = target.getName();
        handler.obtainMessage(11006, fileItem).sendToTarget();
    }
}
