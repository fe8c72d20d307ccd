/*
 * Acts on the choice made in the share dialog for a screenshot, selected by an integer type code.
 */
package com.ralderia.app.plat;

import android.content.Context;

import com.ralderia.app.AppContext;
import com.lantelix.commonlibrary.utils.dialog.ShareDialogHelper;

class ShareChoiceListener implements ShareDialogHelper.ShareResultCallback {
    final ScreenShotListener parent;
    final String shareText;

    ShareChoiceListener(ScreenShotListener parent, String screenShot) {
        this.parent = parent;
        this.shareText = screenShot;
    }

    @Override
    public void onShareResult(int type) {
        // Type 0 shares with no follow-up, type 2 also closes the screenshot dialog once share
        // progress ends, and any other type does nothing.
        if (type == 0) {
            AppContext.getInstance().getShareManager().shareText((Context) this.parent.activity, shareText);
        } else if (type == 2) {
            AppContext.getInstance().getShareManager().shareText(this.parent.activity, shareText, new ProgressDismissListener(this));
        }
    }
}
