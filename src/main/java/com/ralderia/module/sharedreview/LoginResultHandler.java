/*
 * Handles login outcomes, with arg1 choosing the path. Code 0 reloads settings, refreshes the
 * reviewer label, reports a connected state unless docStatus is 2, and starts the sync thread.
 * Code 1 either blanks the stored credentials and reopens the share dialog, or, for other login
 * types, reports a disconnected state with a network-error toast. Code 2 and negative codes report
 * a disconnected state, the negative ones with a toast about internet access.
 */
package com.ralderia.module.sharedreview;

import android.os.Handler;
import android.os.Message;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;

class LoginResultHandler extends Handler {

    final ShareReviewManager manager;

    LoginResultHandler(ShareReviewManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        // Dismissal comes first, so the dialog also closes for arg1 values above 2, which match no
        // branch.
        manager.loadingDialog.dismiss();
        if (msg.arg1 == 0) {
            this.manager.loadSettings();
            ((ShareReviewModule) AppContext.getInstance().getModuleByName("ShareReviewModule")).updateReviewerLabel(this.manager.reviewerLabel);
            if (this.manager.docStatus != 2) {
                this.manager.listener.onStateChanged(true);
            }

            manager.startSyncThread();
        } else if (msg.arg1 == 1) {
            // The stored SMB user and password, or the SHP ones when the mode flag is set, are
            // blanked so the dialog asks for them again.
            if (this.manager.loginParams instanceof SmbLoginParams) {
                AppContext.getInstance().getSettings().putString("ShareReviewModule", "SMB_User", "");
                AppContext.getInstance().getSettings().putString("ShareReviewModule", "SMB_Passwd", "");
                manager.showShareDialog();
            } else if (this.manager.loginParams instanceof ShpLoginParams && this.manager
                    .foxitCloudMode) {
                AppContext.getInstance().getSettings().putString("ShareReviewModule", "SHP_User", "");
                AppContext.getInstance().getSettings().putString("ShareReviewModule", "SHP_Passwd", "");
                manager.showShareDialog();
            } else {
                // Reached for any other loginParams type, and for ShpLoginParams when the mode
                // flag is unset. Credentials are left as stored, and the state is reported as
                // disconnected before the toast.
                this.manager.loadSettings();
                ((ShareReviewModule) AppContext.getInstance().getModuleByName("ShareReviewModule")).updateReviewerLabel(this.manager
                        .reviewerLabel);
                this.manager.listener.onStateChanged(false);
                AppContext.getInstance().getToastManager().show(AppResource.getIdentifier(AppResource.R2.string,
                        "rv_sharereview_toast_neterror", R.string
                                .rv_sharereview_toast_neterror), 0);
            }
        } else if (msg.arg1 == 2) {
            this.manager.loadSettings();
            ((ShareReviewModule) AppContext.getInstance().getModuleByName("ShareReviewModule")).updateReviewerLabel(this.manager.reviewerLabel);
            this.manager.listener.onStateChanged(false);
        } else if (msg.arg1 < 0) {
            AppContext.getInstance().getToastManager().show(AppResource.getIdentifier(AppResource.R2.string,
                    "rv_sharereview_toast_internetdisable", R.string
                            .rv_sharereview_toast_internetdisable), 0);
            this.manager.loadSettings();
            ((ShareReviewModule) AppContext.getInstance().getModuleByName("ShareReviewModule")).updateReviewerLabel(this.manager.reviewerLabel);
            this.manager.listener.onStateChanged(false);
        }
    }
}
