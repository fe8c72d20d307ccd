/*
 * Starts downloading a shared document from a link. Once an access token is available, it builds a
 * temp file path, shows the downloader's progress view on the root layout, and gives ShareLinkTask
 * the path to open when the download finishes.
 */
package com.ralderia.module.connectpdf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.module.connectpdf.account.AppFoxitAccount;
import com.ralderia.read.download.http.FileDownloader;

class ShareLinkClickListener implements View.OnClickListener {
    final ConnectPdfNotifier owner;
    final String url;

    ShareLinkClickListener(ConnectPdfNotifier notifier, String docUrl) {
        owner = notifier;
        url = docUrl;
    }

    @Override
    public void onClick(View view) {
        // With no open document there is no display path to name the temp file from, so the tap is
        // ignored.
        if (AppContext.getInstance().getReaderContext().getDocView().getDocument() == null) {
            return;
        }
        // Without an access token nothing happens and the update dialog stays open.
        if (!StringUtil2.isEmpty((CharSequence) AppFoxitAccount.getInstance().waitForAccessToken())) {
            owner.shareHelper = new FileDownloader();
            Intent shareIntent = new Intent();
            shareIntent.setData(Uri.parse(AppContext.getInstance().getReaderContext().getDocView().getDocument().getDisplayFilePath()));
            String savePath = AppContext.getInstance().getStorageManager().getTempPath();
            // For example, a temp path /t and a file name a.pdf give /t/a.pdf.
            String filePathName = savePath + "/" + owner.shareHelper.getFileName(shareIntent, savePath);
            owner.shareView = owner.shareHelper.getProgressView();
            AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().addView(owner.shareView);
            Intent viewIntent = new Intent();
            // The token is joined to the link with '&', so the link is expected to already carry a
            // query string.
            viewIntent.setData(Uri.parse(url + "&access_token=" + AppFoxitAccount.getInstance().waitForAccessToken()));
            owner.shareHelper.download(viewIntent, filePathName, new ShareLinkTask(this, filePathName));
            owner.updateDialog.dismiss();
        }
    }
}
