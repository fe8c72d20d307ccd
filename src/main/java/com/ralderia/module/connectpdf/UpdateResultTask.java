/*
 * Acts on the button chosen in the update notification dialog. The action type set by
 * showUpdateNotification picks one of three paths: email the owner, copy the file link, or
 * download the file into the temp directory with a progress view, finishing in UpdateLinkTask. A
 * closed flag in the result sets the owner's docClosed, which suppresses later update
 * notifications.
 */
package com.ralderia.module.connectpdf;

import android.content.Intent;
import android.net.Uri;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.SimpleCallback;
import com.ralderia.app.util.ShareUtil;
import com.ralderia.module.connectpdf.account.AppFoxitAccount;
import com.ralderia.read.download.http.FileDownloader;

class UpdateResultTask extends SimpleCallback<Integer, Boolean, Void> {
    final ConnectPdfNotifier owner;
    final int actionType;
    /**
     * Holds the owner's email address, which action 0 uses as the recipient.
     */
    final String message;
    final String link;

    UpdateResultTask(ConnectPdfNotifier notifier, int type, String msg, String url) {
        owner = notifier;
        actionType = type;
        message = msg;
        link = url;
    }

    @Override
    public void onResult(boolean success, Integer result, Boolean closed, Void param) {
        // A failed dialog result does nothing, and the closed flag is not recorded either.
        if (success) {
            // closed is checked for null before it is unboxed.
            if (closed != null && closed) {
                owner.docClosed = true;
            }
            // Actions run only for a result of zero or more.
            if (result >= 0) {
                switch (actionType) {
                    case 0:
                        // Send an e-mail to the owner
                        ShareUtil.sendEmail(
                                AppContext.getInstance().getMainActivity(),
                                message,
                                411
                        );
                        break;
                    case 1:
                        // Copy the link to the clipboard
                        ShareUtil.copyToClipboard(link);
                        AppContext.getInstance().getToastManager().show(R.string.cpdf_update_notification_copy_success);
                        break;
                    case 2:
                        // Download the file
                        owner.shareHelper = new FileDownloader();
                        Intent shareIntent = new Intent();
                        shareIntent.setData(Uri.parse(AppContext.getInstance().getReaderContext().getDocView().getDocument().getDisplayFilePath()));
                        String savePath = AppContext.getInstance().getStorageManager().getTempPath();
                        String filePathName = savePath + "/" + owner.shareHelper.getFileName(shareIntent, savePath);
                        owner.shareView = owner.shareHelper.getProgressView();
                        AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().addView(owner.shareView);
                        Intent linkIntent = new Intent();
                        linkIntent.setData(Uri.parse(link + "&access_token=" + AppFoxitAccount.getInstance().waitForAccessToken()));
                        owner.shareHelper.download(
                                linkIntent,
                                filePathName,
                                new UpdateLinkTask(this, filePathName)
                        );
                        break;
                }
            }
        }
    }
}
