/*
 * Runs when the match dialog confirms: if a document is open and no result is recorded in the
 * shared AppResult, it passes the selected button back to FillAndSignTool.onButtonClicked.
 */
package com.ralderia.annot.fillsign;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppResult;
import com.ralderia.view.dialog.match.MatchDialog;

class DialogConfirmCallback implements MatchDialog.ConfirmListener
{
    final FillAndSignTool owner;
    final AppResult result;

    DialogConfirmCallback(FillAndSignTool owner, AppResult result)
    {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onConfirm()
    {
        // With no document open there is nothing to act on, so the button state is left alone.
        if (AppContext.getInstance().getReaderContext().getDocView().getDocument() == null)
            return;

        if (result.mResult == null)
            owner.onButtonClicked(owner.selectedButton);
    }
}
