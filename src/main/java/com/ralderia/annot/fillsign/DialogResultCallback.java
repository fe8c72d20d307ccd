/*
 * Records the profile dialog's outcome in an AppResult that it shares with DialogConfirmCallback,
 * and closes the dialog.
 */
package com.ralderia.annot.fillsign;

import com.ralderia.app.common.AppResult;
import com.ralderia.view.dialog.match.MatchDialog;
import com.ralderia.view.dialog.match.UIMatchDialog;

/**
 * Every result dismisses the dialog. Only select sets the shared AppResult, which
 * DialogConfirmCallback reads on dismiss.
 */
class DialogResultCallback implements MatchDialog.DialogListener
{
    final FillAndSignTool owner;
    final AppResult result;
    final UIMatchDialog dialog;

    DialogResultCallback(FillAndSignTool owner, AppResult result, UIMatchDialog dialog)
    {
        this.owner = owner;
        this.result = result;
        this.dialog = dialog;
    }

    @Override
    public void onResult(long btResId)
    {
        if (btResId == MatchDialog.DIALOG_SELECT)
        {
            // Setting this to true gives the confirm callback a non-null result, so that callback
            // does not call onButtonClicked.
            result.mResult = true;
        }

        dialog.dismiss();
    }

    /**
     * A back click does nothing here and records no result.
     */
    @Override
    public void onBackClick()
    {
    }
}
