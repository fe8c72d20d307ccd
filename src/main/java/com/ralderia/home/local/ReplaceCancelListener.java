package com.ralderia.home.local;

import android.content.DialogInterface;

import com.ralderia.app.AppContext;

/**
 * Cancelling the replace question drops the whole paste; the list is read again, since the
 * paste check had already taken items out of it.
 */
class ReplaceCancelListener implements DialogInterface.OnCancelListener {
    final LocalHomePage.PasteTargetCallback callback;

    ReplaceCancelListener(LocalHomePage.PasteTargetCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        LocalHomePage page = (LocalHomePage) AppContext.getInstance().getModuleByName("local");
        if (page != null) {
            page.refreshFileList();
        }
    }
}
