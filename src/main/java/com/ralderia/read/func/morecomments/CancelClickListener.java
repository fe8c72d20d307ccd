/*
 * Click handler that dismisses the owning export dialog's input dialog and keeps no other state.
 */
package com.ralderia.read.func.morecomments;

import android.view.View;

class CancelClickListener implements View.OnClickListener
{
    final AnnotExportDialog owner;

    CancelClickListener(AnnotExportDialog outer)
    {
        owner = outer;
    }

    @Override
    public void onClick(View v)
    {
        // inputDialog must still be set here; DismissClearInputListener nulls it only after a
        // dismiss.
        owner.inputDialog.dismiss();
    }
}
