/*
 * Shows a toast for the outcome of a form submit made through sharing: the success text when the
 * flag is true and the failure text otherwise.
 */
package com.ralderia.annot.formfiller;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ShareUtil;

class SubmitResultCallback extends ShareUtil.ResultCallback {
    final WidgetFormFiller host;

    SubmitResultCallback(WidgetFormFiller host) {
        this.host = host;
    }

    @Override
    public void onResult(boolean z) {
        // No file is cleaned up here; unlike the FTP listener, this callback only shows a message.
        if (z) {
            AppContext.getInstance().getToastManager().show(AppResource.getString("form_submit_success", R.string.form_submit_success));
        } else {
            AppContext.getInstance().getToastManager().show(AppResource.getString("form_submit_failed", R.string.form_submit_failed));
        }
    }
}
