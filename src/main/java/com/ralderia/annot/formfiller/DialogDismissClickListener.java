/*
 * Click handler for a PermissionDialog button that dismisses the dialog given at construction and
 * takes no other action on the form filler.
 */
package com.ralderia.annot.formfiller;

import android.view.View;

import com.ralderia.view.dialog.PermissionDialog;

class DialogDismissClickListener implements android.view.View.OnClickListener
{

    final WidgetFormFiller owner;
    final PermissionDialog dialog;

    DialogDismissClickListener(WidgetFormFiller widgetformfiller, PermissionDialog inputdialog)
    {
        owner = widgetformfiller;
        dialog = inputdialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
