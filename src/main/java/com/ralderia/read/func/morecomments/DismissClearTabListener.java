/*
 * Dismiss listener that clears the owner's tabDialog reference once that dialog closes, so the
 * owner holds no closed confirmation dialog.
 */
package com.ralderia.read.func.morecomments;

import android.content.DialogInterface;

class DismissClearTabListener implements DialogInterface.OnDismissListener
{
    final AnnotExportDialog owner;

    DismissClearTabListener(AnnotExportDialog outer)
    {
        owner = outer;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        owner.tabDialog = null;
    }
}
