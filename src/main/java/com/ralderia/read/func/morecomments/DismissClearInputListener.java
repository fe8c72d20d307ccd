/*
 * Dismiss listener that clears the owner's inputDialog reference once that dialog closes, so the
 * owner holds no closed input dialog.
 */
package com.ralderia.read.func.morecomments;

import android.content.DialogInterface;

class DismissClearInputListener  implements DialogInterface.OnDismissListener
{
    final AnnotExportDialog owner;

    DismissClearInputListener(AnnotExportDialog outer)
    {
        owner = outer;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        owner.inputDialog = null;
    }
}
