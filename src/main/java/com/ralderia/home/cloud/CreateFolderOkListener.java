package com.ralderia.home.cloud;

import android.view.View;
import android.widget.EditText;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.view.dialog.PermissionDialog;

/**
 * Creates the folder named in the dialog in the current cloud folder, on a worker thread.
 */
class CreateFolderOkListener implements View.OnClickListener {
    final CloudModule owner;
    final EditText editText;
    final PermissionDialog dialog;

    CreateFolderOkListener(CloudModule owner, EditText editText, PermissionDialog dialog) {
        this.owner = owner;
        this.editText = editText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String name = editText.getText().toString().trim();
        KeyboardUtil.hideKeyboard(v);
        dialog.dismiss();
        owner.showProgress(R.string.fm_processing);
        AppContext.getInstance().getThreadManager().execute(owner.new CreateFolderTask(name));
    }
}
