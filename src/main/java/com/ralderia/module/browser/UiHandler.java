package com.ralderia.module.browser;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;

/**
 * The converter's reports: what 0 is progress (arg1 percent), 1 done, 2 failed. A finished PDF is
 * opened.
 */
class UiHandler extends Handler {
    final CreatePdfPanel owner;

    UiHandler(CreatePdfPanel owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            owner.progressBar.setProgress(msg.arg1);
            owner.progressNumber.setText(msg.arg1 + "%");
        } else if (msg.what == 1) {
            owner.progressBar.setProgress(100);
            owner.release();
            if (owner.listener != null)
                owner.listener.onComplete();
            AppContext.getInstance().getHomeController().openDocument(owner.outputPath);
        } else if (msg.what == 2) {
            owner.release();
            if (owner.listener != null)
                owner.listener.onDismiss();
            AppContext.getInstance().getToastManager().show(
                    AppResource.getString("convert_exportpdf_error", R.string.convert_exportpdf_error));
        }
    }
}
