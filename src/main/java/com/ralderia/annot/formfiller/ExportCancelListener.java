/*
 * Cancel button of the overwrite prompt: it dismisses that dialog, then tells the form filler
 * through onExportCanceled that the export was called off.
 */
package com.ralderia.annot.formfiller;

import android.view.View;

import com.ralderia.view.dialog.PermissionDialog;

class ExportCancelListener
    implements android.view.View.OnClickListener
{

    final PermissionDialog dialog;
    final ExportClickListener exportClick;

    ExportCancelListener(ExportClickListener exportclicklistener, PermissionDialog inputdialog)
    {
        exportClick = exportclicklistener;
        dialog = inputdialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
        exportClick.owner.onExportCanceled();
    }
}
