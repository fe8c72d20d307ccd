/*
 * Handles a cancel of the dialog from outside its buttons, reporting it the same way as
 * DialogCancelClick. Key 2 of the params is set to false, and the callback, if any, gets true with
 * null values.
 */
package com.ralderia.annot.formfiller;

import android.content.DialogInterface;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.ResultCallback;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final WidgetFormFiller host;
    final AppParams params;
    final ResultCallback callback;

    DialogCancelListener(WidgetFormFiller widgetFormFiller, AppParams ap, ResultCallback resultCallback) {
        this.host = widgetFormFiller;
        this.params = ap;
        this.callback = resultCallback;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.params.setValue(2, Boolean.valueOf(false));
        if (this.callback != null) {
            this.callback.onResult(true, null, null, null);
        }
    }
}
