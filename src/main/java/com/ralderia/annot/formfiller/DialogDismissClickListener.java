package com.ralderia.annot.formfiller;

import android.view.View;

import com.ralderia.view.dialog.InputDialog;

/**
 * Closes the input dialog without exporting anything.
 */
class DialogDismissClickListener implements android.view.View.OnClickListener
{

    final WidgetFormFiller owner;
    final InputDialog dialog;

    DialogDismissClickListener(WidgetFormFiller widgetformfiller, InputDialog inputdialog)
    {
        owner = widgetformfiller;
        dialog = inputdialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismissDialog();
    }
}
