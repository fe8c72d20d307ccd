package com.ralderia.module.jscore;

import android.view.View;

import com.ralderia.view.dialog.match.UIMatchDialog;

class DialogDismissClickListener
    implements android.view.View.OnClickListener
{
    /** The dialog. */
    final UIMatchDialog dialog;
    final WebPageDialogTask task;
    /**
     * Instantiates a new dialog dismiss click listener.
     *
     * @param task the owning task
     * @param dialog1 the dialog to dismiss
     */
    DialogDismissClickListener(WebPageDialogTask task, UIMatchDialog dialog1)
    {
        this.task = task;
        dialog = dialog1;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
