/*
 * Dismiss listener that clears the owner's saveDialog reference once that dialog closes, so the
 * owner holds no closed chooser.
 */
package com.ralderia.read.func.morecomments;

import android.content.DialogInterface;

class DismissClearDialogListener implements DialogInterface.OnDismissListener
{
    final AnnotExportDialog owner;

    DismissClearDialogListener(AnnotExportDialog outer)
    {
        owner = outer;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        owner.saveDialog = null;
    }
}
