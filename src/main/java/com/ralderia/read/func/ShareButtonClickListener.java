/*
 * Click handler of the share button. It refreshes the EditTxtImg module's edit state and closes
 * the more dialog if it is showing. It then hands off to a registered ShareCallback or, when none
 * is set, to ShareModule.share.
 */
package com.ralderia.read.func;

import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.module.editor.EditModule;

class ShareButtonClickListener implements View.OnClickListener {
    final ShareModule owner;

    ShareButtonClickListener(ShareModule owner1) {
        super();
        owner = owner1;
    }

    @Override
    public void onClick(View view) {
        ((EditModule) AppContext.getInstance().getModuleByName("EditTxtImg")).refreshEditState(true);
        if (AppContext.getInstance().getReaderContext().getMainFrame().isMoreDialogShowing()) {
            AppContext.getInstance().getReaderContext().getMainFrame().dismissMoreDialog();
        }
        // Only the default share path checks for fast double taps; a registered callback runs on
        // every tap.
        if (owner.getCallback() != null) {
            owner.getCallback().onShare();
        } else {
            if (StringUtil2.isFastDoubleClick())
                return;

            owner.share();
        }
    }
}
