/*
 * Opens the stored link with the main activity when tapped, then dismisses the notifier's update
 * dialog. The link is fixed at construction.
 */
package com.ralderia.module.connectpdf;

import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.StringUtil2;

class CopyLinkClickListener implements View.OnClickListener {
    final ConnectPdfNotifier owner;
    final String link;

    CopyLinkClickListener(ConnectPdfNotifier notifier, String copyLink) {
        owner = notifier;
        link = copyLink;
    }

    @Override
    public void onClick(View view) {
        StringUtil2.openUrl(
                AppContext.getInstance().getReaderContext().getMainFrame().getActivity(),
                link
        );
        owner.updateDialog.dismiss();
    }
}
