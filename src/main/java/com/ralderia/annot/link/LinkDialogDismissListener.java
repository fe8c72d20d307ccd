/*
 * When the link settings dialog closes, detaches its content view and, if neither a button nor
 * back press recorded a result, ends the link tool's drag and repaints the whole page.
 */
package com.ralderia.annot.link;

import android.content.DialogInterface;
import android.graphics.Rect;

import com.ralderia.app.common.AppResult;
import com.ralderia.doc.PageView;
import com.ralderia.view.dialog.match.UIMatchDialog;

class LinkDialogDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        dialog.setContentView(null);

        // LinkSettingDialogCallback sets mResult to true on every button and back press, so null
        // here means the dialog closed by some other path.
        if (result.mResult == null) {
            owner.resetTouchState();
            page.invalidate((Rect) null);
        }
    }

    LinkDialogDismissListener(LinkTool tool, UIMatchDialog dialog, AppResult result, PageView page) {
        owner = tool;
        this.dialog = dialog;
        this.result = result;
        this.page = page;
    }

    final LinkTool owner;
    final UIMatchDialog dialog;
    final AppResult result;
    final PageView page;
}
