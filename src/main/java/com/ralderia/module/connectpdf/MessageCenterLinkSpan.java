/*
 * A clickable text span whose tap opens the message center through the tool registered as
 * "ConnectPdfTool". It shows it in the reader's activity, or in the home view's host activity when
 * the reader has none.
 */
package com.ralderia.module.connectpdf;

import android.app.Activity;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.DocSelection;

class MessageCenterLinkSpan extends ClickableSpan {
    MessageCenterLinkSpan(MessageBox mgr) {
        this.owner = mgr;
    }

    public void onClick(View view) {
        // Rapid repeat taps return early so the message center is not opened twice.
        if (StringUtil2.isFastDoubleClick()) return;
        DocSelection ds = AppContext.getInstance().getReaderContext().getToolManager().getTool("ConnectPdfTool");
        // If no such tool is registered, the click does nothing.
        if (ds == null) {
            return;
        }

        Activity readActivity = AppContext.getInstance().getReaderContext().getMainFrame().getActivity();
        Activity ac = readActivity == null ? AppContext.getInstance().getHomeController().getView().getHostActivity() : readActivity;

        ((ConnectPdfTool) ds).showMessageCenter(ac);
    }

    final MessageBox owner;
}
