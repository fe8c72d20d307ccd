package com.ralderia.home.cloud;

import android.view.View;
import android.widget.EditText;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.view.dialog.PermissionDialog;

/**
 * Renames the cloud file to the typed name; a file keeps the extension the dialog left out.
 */
class RenameOkListener implements View.OnClickListener {
    final CloudModule owner;
    final EditText editText;
    final PermissionDialog dialog;
    final CloudFile targetFile;

    RenameOkListener(CloudModule owner, EditText editText, PermissionDialog dialog, CloudFile targetFile) {
        this.owner = owner;
        this.editText = editText;
        this.dialog = dialog;
        this.targetFile = targetFile;
    }

    @Override
    public void onClick(View v) {
        String name = editText.getText().toString().trim();
        if (owner.renameSuffix != null) {
            name += owner.renameSuffix;
        }
        KeyboardUtil.hideKeyboard(v);
        dialog.dismiss();
        if (name.equals(targetFile.name)) {
            return;
        }
        owner.showProgress(R.string.fm_processing);
        AppContext.getInstance().getThreadManager().execute(owner.new RenameTask(name, targetFile));
    }
}
