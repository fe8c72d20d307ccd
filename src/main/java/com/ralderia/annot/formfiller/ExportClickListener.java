/*
 * Handles OK in the export-name dialog. It builds an FDF path in the open document's folder from
 * the typed name, then either asks before overwriting an existing file or sends the export event
 * at once. Both paths store the target in owner.fdfPath, which OverwriteConfirmListener reads
 * later.
 */
package com.ralderia.annot.formfiller;

import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.FileUtils;
import com.ralderia.view.dialog.PermissionDialog;

import java.io.File;

class ExportClickListener implements android.view.View.OnClickListener
{

    final PermissionDialog dialog;
    final WidgetFormFiller owner;

    ExportClickListener(WidgetFormFiller widgetformfiller, PermissionDialog inputdialog)
    {
        owner = widgetformfiller;
        dialog = inputdialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
        String s = dialog.getInputEditText().getText().toString();
        // The extension check ignores case, so "Data.FDF" is kept as typed while "data" becomes
        // "data.fdf". Both are placed in the document's parent folder.
        if(s.toLowerCase().endsWith(".fdf"))
            owner.fdfPath = (new StringBuilder()).append(FileUtils.getParentPath(owner.docView.getDocument().getDocumentInfo().filePath)).append("/").append(s).toString();
        else
            owner.fdfPath = (new StringBuilder()).append(FileUtils.getParentPath(owner.docView.getDocument().getDocumentInfo().filePath)).append("/").append(s).append(".fdf").toString();
        // An existing file pauses the export. The prompt's OK button sends the same event through
        // OverwriteConfirmListener, and its cancel button ends the export through
        // ExportCancelListener.
        if((new File(owner.fdfPath)).exists())
        {
            PermissionDialog replaceDialog = new PermissionDialog(owner.reader.getMainFrame().getActivity());
            replaceDialog.setTitle(R.string.fm_file_exist);
            replaceDialog.getPromptView().setText(R.string.fx_string_filereplace_warning);
            replaceDialog.getInputEditText().setVisibility(android.view.View.GONE);
            replaceDialog.show();
            replaceDialog.getOkButton().setOnClickListener(new OverwriteConfirmListener(this, replaceDialog));
            replaceDialog.getCancelButton().setOnClickListener(new ExportCancelListener(this, replaceDialog));
        } else
        {
            FF_Event ff_event = new FF_Event();
            ff_event.mType = 48;
            ff_event.mDatas = new AppParams();
            ff_event.mDatas.setValue(1, owner.fdfPath);
            owner.reader.getToolManager().notifyEvent(2, owner.getType(), ff_event, owner.docView.getDocument(), new ExportResultCallback(this));
        }
    }
}
