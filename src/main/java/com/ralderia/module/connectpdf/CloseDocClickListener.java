/*
 * Closes the document currently shown in the reader, by its file id, when the DRM dialog's close
 * button is tapped, then dismisses that dialog.
 */
package com.ralderia.module.connectpdf;

import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.StringUtil2;

class CloseDocClickListener implements View.OnClickListener {
    final ConnectPdfNotifier owner;

    CloseDocClickListener(ConnectPdfNotifier notifier) {
        owner = notifier;
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are dropped so the document is closed only once.
        if (StringUtil2.isFastDoubleClick()) {
            return;
        }
        AppContext.getInstance().getReaderContext().closeDocument(
                AppContext.getInstance().getReaderContext().getDocView().getDocument().getFileId()
        );

        owner.drmDialog.dismiss();
    }
}
