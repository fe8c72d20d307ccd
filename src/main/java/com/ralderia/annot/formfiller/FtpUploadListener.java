/*
 * Reacts to FTP upload status changes for a submitted form, showing a toast and removing the
 * temporary file the upload was made from.
 */
package com.ralderia.annot.formfiller;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.FtpUtil;

import java.io.File;

class FtpUploadListener implements FtpUtil.UploadListener {
    final WidgetFormFiller host;
    final String tempFilePath;

    FtpUploadListener(WidgetFormFiller widgetFormFiller, String s) {
        this.host = widgetFormFiller;
        this.tempFilePath = s;
    }

    @Override
    public void onStatusChanged(String s, long l, File file) {
        // Success, upload failure and connect failure all delete the temp file, so it is removed
        // once the outcome is final. Any other status string is ignored and leaves the file in
        // place for the calls still to come.
        if ("FTP_UPLOAD_SUCCESS".equals(s)) {
            AppContext.getInstance().getToastManager().show(AppResource.getString("form_submit_success", R.string.form_submit_success));
            host.deleteTempFile(tempFilePath);
        } else if ("FTP_UPLOAD_FAIL".equals(s) || "FTP_CONNECT_FAIL".equals(s)) {
            AppContext.getInstance().getToastManager().show(AppResource.getString("form_submit_failed", R.string.form_submit_failed));
            host.deleteTempFile(tempFilePath);
        }
    }
}
