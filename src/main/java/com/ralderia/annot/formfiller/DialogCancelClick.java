/*
 * Closes the permission dialog when its cancel button is pressed and reports a cancelled result to
 * the caller. The caller learns of the cancel through the params rather than the callback: the
 * callback still gets true as its first argument, while key 2 holds false.
 */
package com.ralderia.annot.formfiller;

import android.view.View;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.view.dialog.PermissionDialog;

/**
 * Dismisses the dialog and reports that the operation was cancelled.
 */
class DialogCancelClick implements View.OnClickListener {
    final WidgetFormFiller host;
    final PermissionDialog dialog;
    final AppParams params;
    final ResultCallback callback;

    DialogCancelClick(WidgetFormFiller widgetFormFiller, PermissionDialog p, AppParams ap, ResultCallback resultCallback) {
        this.host = widgetFormFiller;
        this.dialog = p;
        this.params = ap;
        this.callback = resultCallback;
    }

    @Override
    public void onClick(View view) {
        // Dismissing first keeps the dialog from staying open if the callback opens another one;
        // key 2 is written before the callback so the callback reads the outcome already set.
        this.dialog.dismiss();
        this.params.setValue(2, Boolean.valueOf(false));
        if (this.callback != null) {
            this.callback.onResult(true, null, null, null);
        }
    }
}
