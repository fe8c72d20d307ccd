/*
 * OK button of the overwrite prompt: it sends the export event for the path already stored in
 * owner.fdfPath, with OverwriteExportCallback receiving the result, then closes the prompt.
 */
package com.ralderia.annot.formfiller;

import android.view.View;

import com.ralderia.app.common.AppParams;
import com.ralderia.view.dialog.PermissionDialog;

class OverwriteConfirmListener
    implements android.view.View.OnClickListener
{

    final PermissionDialog dialog;
    final ExportClickListener exportClick;

    OverwriteConfirmListener(ExportClickListener exportclicklistener, PermissionDialog inputdialog)
    {
        exportClick = exportclicklistener;
        dialog = inputdialog;
    }

    @Override
    public void onClick(View view)
    {
        FF_Event ff_event = new FF_Event();
        ff_event.mType = 48;
        ff_event.mDatas = new AppParams();
        ff_event.mDatas.setValue(1, exportClick.owner.fdfPath);
        exportClick.owner.reader.getToolManager().notifyEvent(2, exportClick.owner.getType(), ff_event, exportClick.owner.docView.getDocument(), new OverwriteExportCallback(this));
        // The path was set by ExportClickListener before this prompt opened, so closing the dialog
        // after dispatch does not affect what is exported.
        dialog.dismiss();
    }
}
