package com.ralderia.annot.formfiller;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.SubmitUtil;

class SubmitResultCallback extends SubmitUtil.Callback {
    final WidgetFormFiller host;

    SubmitResultCallback(WidgetFormFiller host) {
        this.host = host;
    }

    /**
     * Only shows a toast. The flag picks the success or failure message; nothing else changes.
     */
    @Override
    public void onResult(boolean z) {
        if (z) {
            AppContext.getInstance().getToastUtil().show(AppResource.getString("form_submit_success", R.string.form_submit_success));
        } else {
            AppContext.getInstance().getToastUtil().show(AppResource.getString("form_submit_failed", R.string.form_submit_failed));
        }
    }
}
