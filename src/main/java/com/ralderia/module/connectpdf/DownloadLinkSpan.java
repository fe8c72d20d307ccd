/*
 * Clickable text span that asks the message box to download the linked file under the given
 * document name and show it; rapid repeat taps are ignored.
 */
package com.ralderia.module.connectpdf;

import android.text.style.ClickableSpan;
import android.view.View;

import com.ralderia.app.util.StringUtil2;

class DownloadLinkSpan extends ClickableSpan {
    DownloadLinkSpan(MessageBox mgr, String url, String docName) {
        this.docName = docName;
        this.owner = mgr;
        this.url = url;
    }

    public void onClick(View view) {
        if (StringUtil2.isFastDoubleClick()) return;
        this.owner.downloadAndShow(this.url, docName);
    }

    final MessageBox owner;
    final String url;
    final String docName;
}
