/*
 * Makes a text span open the message center of the tool registered as "ConnectPdfTool" when it is
 * tapped. It skips rapid repeat taps, and it does nothing when that tool or a host activity can't
 * be found.
 */
package com.ralderia.module.connectpdf;

import android.app.Activity;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.StringUtil2;

class ConnectPdfLinkSpan extends ClickableSpan {
    final MessageBox messageBox;

    ConnectPdfLinkSpan(MessageBox messagebox)
    {
        super();
        messageBox = messagebox;
    }

    @Override
    public void onClick(View view)
    {
        // Drops a tap that comes too soon after the previous one, so that two quick taps open the
        // message center only once.
        if (StringUtil2.isFastDoubleClick())
        {
            return;
        }
        // Returns null when no tool is registered under this name, and the tap then has no effect.
        ConnectPdfTool connectpdftool = (ConnectPdfTool)AppContext.getInstance().getReaderContext().getToolManager().getTool("ConnectPdfTool");
        if (connectpdftool != null)
        {
            Activity activity = AppContext.getInstance().getReaderContext().getMainFrame().getActivity();
            // Uses the clicked view's activity when the document manager's main frame has none.
            if (activity == null && view.getContext() instanceof Activity)
            {
                activity = (Activity) view.getContext();
            }
            // Without any activity, the message center can't be shown.
            if (activity == null)
            {
                return;
            }
            connectpdftool.showMessageCenter(activity);
        }
    }
}
