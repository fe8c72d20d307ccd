package com.ralderia.home.cloud;

import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.view.dialog.PermissionDialog;

import java.util.List;

/**
 * Deletes the chosen cloud files, on a worker thread.
 */
class DeleteOkListener implements View.OnClickListener {
    final CloudModule owner;
    final PermissionDialog dialog;
    final List<CloudFile> files;

    DeleteOkListener(CloudModule owner, PermissionDialog dialog, List<CloudFile> files) {
        this.owner = owner;
        this.dialog = dialog;
        this.files = files;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        owner.showProgress(R.string.fm_processing);
        AppContext.getInstance().getThreadManager().execute(owner.new DeleteTask(files));
    }
}
