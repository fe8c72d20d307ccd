package com.ralderia.module.jscore;

import android.view.View;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.view.dialog.PermissionDialog;

/**
 * Declines connecting to the document's server.
 */
class PromptDismissListener implements View.OnClickListener {
    final PermissionDialog dialog;
    final ResultCallback<Void, Void, Void> callback;

    PromptDismissListener(PermissionDialog dialog, ResultCallback<Void, Void, Void> callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (callback != null)
            callback.onResult(false, null, null, null);
    }
}
