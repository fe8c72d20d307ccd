package com.ralderia.annot.formfiller;

import android.view.View;

import com.ralderia.view.dialog.InputDialog;

/**
 * Declining to overwrite closes the prompt and tells the owner export was canceled.
 */
class ExportCancelListener
    implements android.view.View.OnClickListener
{

    final InputDialog dialog;
    final ExportClickListener exportClick;

    ExportCancelListener(ExportClickListener exportclicklistener, InputDialog inputdialog)
    {
        exportClick = exportclicklistener;
        dialog = inputdialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismissDialog();
        exportClick.owner.onExportCanceled();
    }
}
