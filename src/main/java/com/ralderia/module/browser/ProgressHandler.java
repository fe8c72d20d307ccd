package com.ralderia.module.browser;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.MemoryUtil;

/**
 * Reports of merging and of making a blank PDF: 0 started, 1 merged, 2 failed, 3 created, 4 not
 * enough memory.
 */
class ProgressHandler extends Handler {
    final CreatePdfPanel owner;

    ProgressHandler(CreatePdfPanel owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                owner.showProgress();
                break;
            case 1:
            case 3:
                owner.hideProgress();
                if (owner.createDialog != null && owner.createDialog.isShowing())
                    owner.createDialog.dismiss();
                break;
            case 2:
                owner.hideProgress();
                AppContext.getInstance().getToastManager().show(
                        AppResource.getString("convert_exportpdf_error", R.string.convert_exportpdf_error));
                break;
            case 4:
                owner.hideProgress();
                // mergeFiles lets the files take half of the available memory; the limit is told in MB
                AppContext.getInstance().getToastManager().show(String.format(
                        AppResource.getString("convert_msg_limit_filesize", R.string.convert_msg_limit_filesize),
                        MemoryUtil.getAvailableMemory() / 2 >> 20));
                break;
            default:
                break;
        }
    }
}
