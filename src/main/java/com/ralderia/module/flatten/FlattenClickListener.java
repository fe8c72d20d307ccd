/*
 * Confirms flattening from the permission dialog. It dismisses the dialog, leaves the EditTxtImg
 * tool if that tool is active, logs the event, and saves with mode 2, no target path and flag
 * true. It then redraws the pages.
 */
package com.ralderia.module.flatten;

import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.doc.DocSelection;
import com.ralderia.module.editor.EditModule;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.dialog.PermissionDialog;

class FlattenClickListener implements View.OnClickListener {
    final FLT_Module module;
    final PermissionDialog dialog;

    FlattenClickListener(FLT_Module module, PermissionDialog dialog) {
        this.module = module;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        DocSelection selection = AppContext.getInstance().getReaderContext().getToolManager().getActiveTool();
        // The null check comes first because no tool may be active. The editor tool is exited
        // before saveDocument runs, so the save does not happen while that tool is still open.
        if (null != selection && selection.getName().equals("EditTxtImg"))
        {
            EditModule editModule = (EditModule)AppContext.getInstance().getModuleByName("EditTxtImg");
            editModule.handleBack();
        }
        StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_MORE_FILE_FLATTEN");
        module.saveDocument(2, null, true, null);
        // Pages are redrawn after the save request so the view reflects the rewritten document.
        AppContext.getInstance().getReaderContext().getDocView().refreshPages();
    }
}
