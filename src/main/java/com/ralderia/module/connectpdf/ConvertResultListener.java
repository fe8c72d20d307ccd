/*
 * Handles the end of a convert event. On success it clears the open document's modified flag and
 * shows a result dialog. On failure it shows an information dialog that has only an OK button.
 */
package com.ralderia.module.connectpdf;

import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.calrilin.tools.dialog.ResultDialog;
import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.view.dialog.PermissionDialog;

class ConvertResultListener implements DM_Event.Callback {
    final ConnectPdfTool manager;

    ConvertResultListener(ConnectPdfTool tool) {
        this.manager = tool;
    }

    @Override
    public void onFinished(DM_Event event, boolean success, int pageIndex, DM_Page page) {
        if (success) {
            // Marks the converted document as unmodified before the result dialog appears.
            this.manager.reader.getDocView().getDocument().setModified(false);
            new ResultDialog().show(null, this.manager.reader.getMainFrame().getActivity(), true, this.manager.extra);
            return;
        }
        PermissionDialog dialog = new PermissionDialog(AppContext.getInstance().getReaderContext().getMainFrame().getActivity());
        dialog.setTitle(R.string.fx_string_information);
        dialog.getPromptView().setText(R.string.cpdf_convert_to_cpdf_fail_prompt);
        dialog.getCancelButton().setVisibility(View.GONE);
        dialog.getDivider().setVisibility(View.GONE);
        dialog.show();
        // The click listener is attached after show(), and pressing OK only dismisses the dialog.
        dialog.getOkButton().setOnClickListener(new DialogCloseClickListener(this, dialog));
    }
}
