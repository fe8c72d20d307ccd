/*
 * Completion callback for an export. On success it sets the NeedImportFDF setting, marks the
 * manager ready and opens fpfPath, passing whether that file exists. On failure it marks the
 * manager ready and shows a toast.
 */
package com.ralderia.module.emailreview;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.SimpleCallback;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.FileUtils;

class ExportTask extends SimpleCallback<Void, Void, Void> {
    final EmailReviewManager owner;

    ExportTask(EmailReviewManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean javaOk, Void p1, Void p2, Void erroCode) {
        if (javaOk) {
            this.owner.settings.putBoolean("EmailReview", "NeedImportFDF", true);
            // Both branches set ready, so the manager is ready again after any result.
            this.owner.ready = true;
            boolean result = FileUtils.exists(this.owner.fpfPath);
            this.owner.reader.openDocumentByPath(this.owner.fpfPath, result, false);
        } else {
            this.owner.ready = true;
            AppContext.getInstance().getToastManager().show(AppResource.getIdentifier(AppResource.R2.string, "rv_emailreview_export_faild", R.string.rv_emailreview_export_faild));
        }
    }
}
